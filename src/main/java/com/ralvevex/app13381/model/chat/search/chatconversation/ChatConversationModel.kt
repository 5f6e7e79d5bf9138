package com.ralvevex.app13381.model.chat.search.chatconversation

import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.chatmember.ChatMember
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.search.BaseChatSearchModel

/**
 * A conversation of the chat history; members are the other side of it.
 */
data class ChatConversationModel(val id: String?,
                                 val type: Type,
                                 val members: List<ChatMember>,
                                 var lastMessage: ChatMessage?) : BaseChatSearchModel {

    enum class Type {
        CLIENT_TO_CLIENT, CLIENT_TO_ADMIN
    }

    override val viewType: Int
        get() = 0
}

/**
 * The conversation a received message belongs to, with its author as the other side.
 */
fun fromMessage(message: ChatMessage): ChatConversationModel {
    val type = if (message.owner.memberType == MemberType.ADMIN) ChatConversationModel.Type.CLIENT_TO_ADMIN
    else ChatConversationModel.Type.CLIENT_TO_CLIENT
    return ChatConversationModel(message.conversationId, type, listOf(message.owner), message)
}
