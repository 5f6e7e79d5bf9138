/*
 * Declares the Retrofit calls for in-app chat: listing conversations, opening the support
 * conversation, paging through messages, searching conversations or users to start one with, and
 * creating, editing, deleting and marking messages. Typing and seen signals return a raw
 * ResponseBody, while message writes return the ChatMessage the server sends back.
 */
package com.ralvevex.app13381.component.network.api

import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.chat.ChatSeenModel
import com.ralvevex.app13381.model.chat.ConversationId
import com.ralvevex.app13381.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    /**
     * conversationId is a string path segment; a null messageId is omitted from the query,
     * otherwise it is sent as a query value next to the path id.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(@Path("conversationId") conversationId: String,
                                @Query("messageId") messageId: Int?): Deferred<PaginationResponse<ChatMessage>>

    @GET("v2/Chat/App")
    fun getSearchedModels(@Query("search") searchText: String?,
                                 @Query("conversationId") conversationId: String?,
                                 @Query("count") count: Int): Deferred<PaginationResponse<ChatConversationModel>>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    /**
     * Unlike editMessage, the message id goes in the query string, and this DELETE carries no
     * body.
     */
    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel) : Deferred<ResponseBody>

    /**
     * The conversationId parameter is sent under the name clientId here; it and searchText are
     * dropped when null, while count is always sent.
     */
    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(@Query("search") searchText: String?,
                                  @Query("clientId") conversationId: Int?,
                                  @Query("count") count: Int): Deferred<PaginationResponse<NewUserConversationModel>>
}
