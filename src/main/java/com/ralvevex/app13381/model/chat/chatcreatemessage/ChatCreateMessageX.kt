/*
 * Builds ChatCreateMessage requests and converts between them and ChatMessage. A new conversation
 * names its members and leaves conversationId null, while a follow-up names only the conversation.
 * The conversions carry randomId across unchanged.
 */
package com.ralvevex.app13381.model.chat.chatcreatemessage

import com.ralvevex.app13381.model.chat.Member
import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.MessageStatus
import com.ralvevex.app13381.model.chat.MessageType
import com.ralvevex.app13381.model.chat.chatmember.ChatMember
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage

/**
 * Every id becomes a CLIENT member. An empty list yields an empty members list rather than null.
 */
fun initialWithClients(memberIds: List<Int>, message: String): ChatCreateMessage {
    val members = object : ArrayList<Member>() {
        init {
            memberIds.forEach { add(Member(it, MemberType.CLIENT)) }
        }
    }
    return ChatCreateMessage(message, members = members)
}

/**
 * The admin member has no id, only its type.
 */
fun initialWithAdmin(message: String) =
    ChatCreateMessage(message, members = listOf(Member(null, MemberType.ADMIN)))

fun conversationMessage(conversationId: String?, message: String): ChatCreateMessage =
    ChatCreateMessage(message, conversationId = conversationId)

/**
 * Requires a non-null conversationId. A request from initialWithClients or initialWithAdmin has
 * none, so calling this on it throws.
 */
fun ChatCreateMessage.createMessageToRetry(accountId: Int, type: MessageType): ChatMessage {
    val me = ChatMember(accountId, MemberType.CLIENT)
    return ChatMessage(
        sending = true,
        sendingStatus = MessageStatus.NOT_SENT,
        sender = me,
        messageType = type,
        conversationId = conversationId!!,
        randomId = randomId,
        body = body,
        location = location,
        attachments = attachments,
        members = members
    )
}

fun fromChatMessage(chatMessage: ChatMessage) = ChatCreateMessage(
    body = chatMessage.body,
    conversationId = chatMessage.conversationId,
    members = chatMessage.members,
    randomId = chatMessage.randomId,
    attachments = chatMessage.attachments,
    location = chatMessage.location
)

/**
 * The JVM name avoids a clash, because this extension and the top-level fromChatMessage would both
 * compile to the same static signature.
 */
@JvmName("toChatCreateMessage")
fun ChatMessage.fromChatMessage(): ChatCreateMessage = fromChatMessage(this)
