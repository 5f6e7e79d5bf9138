/*
 * Wraps each ChatApi endpoint in a callback-style call. Every method asks chatApi for the request
 * and passes it to runAsync together with the caller's coroutine context, both callbacks and the
 * shared tokenErrorHandler. Methods whose onSuccess takes no argument use runWithoutResultAsync
 * instead. The repository keeps no state beyond its two constructor dependencies, so calls are
 * independent and can be made in any order. Kotlin evaluates the chatApi call as an argument
 * before runAsync starts, so the request is built at the moment the method is called.
 */
package com.ralvevex.app13381.component.network.repository

import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.ChatApi
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.chat.ChatSeenModel
import com.ralvevex.app13381.model.chat.ConversationId
import com.ralvevex.app13381.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * Both dependencies come in through the constructor, so every call on one instance uses the same
 * ChatApi and the same TokenErrorHandler.
 */
class ChatRepository(
    private val chatApi: ChatApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * onSuccess receives a ChatMessage, typed by the callback. onFailed is handed to runAsync
     * unchanged, and runAsync decides when it runs and with which Int and String.
     */
    fun sendMessage(
        message: ChatCreateMessage,
        coroutineContext: CoroutineContext,
        onSuccess: (ChatMessage) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = chatApi.sendMessage(message),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Takes a whole ChatMessage rather than an id plus new text, and passes it to chatApi as is.
     * The result handed back to onSuccess is again a ChatMessage.
     */
    fun editMessage(
        message: ChatMessage,
        coroutineContext: CoroutineContext,
        onSuccess: (ChatMessage) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = chatApi.editMessage(message),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Needs no argument besides the context, and yields a single ChatConversationModel rather than
     * a list.
     */
    fun getConversationWithAdmin(
        coroutineContext: CoroutineContext,
        onSuccess: (ChatConversationModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = chatApi.conversationWithAdmin(),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Returns every conversation in one List with no paging argument. The search methods below
     * instead take a count and yield a PaginationResponse.
     */
    fun getConversations(
        coroutineContext: CoroutineContext,
        onSuccess: (List<ChatConversationModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = chatApi.conversations(),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * conversationId and the nullable messageId are forwarded to chatApi unchanged, so ChatApi
     * alone decides what a null messageId means. The result arrives wrapped in a
     * PaginationResponse.
     */
    fun getConversationMessages(
        conversationId: String,
        messageId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<ChatMessage>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = chatApi.getConversationMessages(conversationId, messageId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Goes through runWithoutResultAsync, so onSuccess gets no payload. Despite its name, the
     * request parameter is a ConversationId model.
     */
    fun sendIsTyping(
        request: ConversationId,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(
            request = chatApi.sendIsTyping(request),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Works like sendIsTyping, but the body is a ChatSeenModel; onSuccess again receives nothing.
     */
    fun sendSeen(
        request: ChatSeenModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(
            request = chatApi.sendSeen(request),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * key and conversationId may both be null and are passed through untouched alongside count; no
     * defaults are chosen here.
     */
    fun getChatSearchResult(
        key: String?,
        conversationId: String?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<ChatConversationModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = chatApi.getSearchedModels(key, conversationId, count),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Same shape as getChatSearchResult, but filters by a nullable clientId and pages
     * NewUserConversationModel items instead of conversations.
     */
    fun getChatSearchNewUser(
        key: String?,
        clientId: Int?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<NewUserConversationModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = chatApi.getSearchedNewUser(key, clientId, count),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Only the Int id is sent. Because this uses runAsync, onSuccess still receives a ChatMessage.
     */
    fun deleteMessage(
        messageId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (ChatMessage) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = chatApi.deleteMessage(messageId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

}
