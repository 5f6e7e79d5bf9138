/*
 * Builds the data that opens a chat room and classifies it by pendingUserId. NO_USER marks an
 * existing conversation, which carries its conversationId. ADMIN marks a new chat with the admin.
 * Any other value is the id of a user to start a conversation with.
 */
package com.ralvevex.app13381.model.chat.chatconversationdata

import com.ralvevex.app13381.model.account.usermodel.User
import com.ralvevex.app13381.model.account.usermodel.fullName
import com.ralvevex.app13381.model.chat.ChatInitialMessage
import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.chatmember.getFullName
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.getFullName

const val NO_USER = -1
const val ADMIN = 0

val ChatConversationData.isPendingUserAdmin: Boolean get() = pendingUserId == ADMIN
val ChatConversationData.hasConversationId: Boolean get() = conversationId != null
/**
 * True only for an actual user id, e.g. 42 gives true while -1 or 0 give false.
 */
val ChatConversationData.hasPendingUserId: Boolean get() = pendingUserId != NO_USER && pendingUserId != ADMIN

fun initialChatRoomWithUser(user: NewUserConversationModel): ChatConversationData =
    ChatConversationData(getFullName(user), null, null, user.id)

fun initialChatRoomWithUser(user: User): ChatConversationData =
    ChatConversationData(fullName(user), null, null, user.id)

fun existedChatRoomWithUser(conversation: ChatConversationModel, adminTitle: String): ChatConversationData {
    // The title comes from the first member only, and an empty member list gives an empty title.
    val title = if (conversation.members.isNotEmpty()) {
        val conversationUser = conversation.members.first()
        if (conversationUser.memberType == MemberType.ADMIN) {
            adminTitle
        } else {
            getFullName(conversationUser)
        }
    } else {
        ""
    }
    // No pending user is set because the conversation id already identifies the room.
    return ChatConversationData(title, conversation.id, null, NO_USER)
}

fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?): ChatConversationData =
    ChatConversationData(title, null, initialMessage, ADMIN)
