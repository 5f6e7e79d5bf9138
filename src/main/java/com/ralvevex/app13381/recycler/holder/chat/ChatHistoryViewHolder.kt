/*
 * Binds a ChatConversationModel into a conversation row and keeps that model for the click
 * listener and for later message updates. bind fills the title and the avatar of the first member,
 * then calls showLastMessage. receiveNewMessage swaps the stored last message and reuses the same
 * method. Subclasses change only where a tap leads, by overriding onConversationClicked.
 */
package com.ralvevex.app13381.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.util.getDefaultTime
import com.ralvevex.app13381.util.getLastMessageChatHistory

/**
 * Conversation row: the other member's avatar, the same title the chat room gets, and the last
 * message with its time. A tap opens the conversation.
 */
open class ChatHistoryViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val titleTv: TextView = root.findViewById(R.id.conversation_title)
    private val lastMessageTv: TextView = root.findViewById(R.id.last_message)
    private val messageDateTv: TextView = root.findViewById(R.id.message_date)

    /**
     * Set by bind. The click listener and receiveNewMessage both read it, so bind has to run
     * before either one is used.
     */
    private lateinit var conversation: ChatConversationModel

    /**
     * One listener lasts for the holder's lifetime. It reads whichever conversation was bound
     * last, so a recycled holder needs no new listener.
     */
    init {
        root.setOnClickListener { onConversationClicked(conversation) }
    }

    fun bind(model: ChatConversationModel) {
        conversation = model
        titleTv.text = existedChatRoomWithUser(model, itemView.context.getString(R.string.SUPPORT)).title
        // The avatar comes from the first member. With no members, the image name passed is null
        // and only the placeholder drawable is given.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.members.firstOrNull()?.imageName,
                R.drawable.placeholder_user_image)
        showLastMessage()
    }

    /**
     * Partial update for a message that arrived while the list is shown.
     */
    fun receiveNewMessage(message: ChatMessage) {
        conversation.lastMessage = message
        showLastMessage()
    }

    private fun showLastMessage() {
        val lastMessage = conversation.lastMessage
        // Both the text and the time become empty without a last message, so a recycled row does
        // not keep the previous conversation's values.
        lastMessageTv.text = if (lastMessage != null) getLastMessageChatHistory(conversation, itemView.context) else ""
        messageDateTv.text = lastMessage?.let { getDefaultTime(it.createdOn) } ?: ""
    }

    protected open fun onConversationClicked(conversation: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(conversation)
    }
}
