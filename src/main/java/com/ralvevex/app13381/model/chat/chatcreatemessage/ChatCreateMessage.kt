/*
 * Defines the Gson-serialized request for sending a chat message. Each @SerializedName fixes the
 * JSON key, so renaming a property does not change the wire format.
 */
package com.ralvevex.app13381.model.chat.chatcreatemessage

import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.chat.Member
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.util.generateChatRandomId
import com.google.gson.annotations.SerializedName

/**
 * Kotlin evaluates the randomId default on each construction by calling generateChatRandomId().
 * Callers that pass one in, such as the ChatMessage conversions, keep an existing id.
 */
data class ChatCreateMessage(@SerializedName("body") internal val body: String?,
                             @SerializedName("conversationId") internal val conversationId: String? = null,
                             @SerializedName("members") internal var members: List<Member>? = null,
                             @SerializedName("randomId") var randomId: String = generateChatRandomId(),
                             @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
                             @SerializedName("location") var location: Location? = null)
