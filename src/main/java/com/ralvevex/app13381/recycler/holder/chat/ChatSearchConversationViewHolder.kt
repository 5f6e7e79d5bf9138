package com.ralvevex.app13381.recycler.holder.chat

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.recycler.adapter.chat.ChatSearchAdapter

/**
 * A found conversation looks like a history row; the tap goes to the search screen's listener.
 */
class ChatSearchConversationViewHolder(root: View,
                                       menuController: MenuController,
                                       private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : ChatHistoryViewHolder(root, menuController) {

    override fun onConversationClicked(conversation: ChatConversationModel) {
        onSendMessageClickListener.onOpenConversationClicked(conversation)
    }
}
