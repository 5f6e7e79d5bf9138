/*
 * Base holder for the user's own text messages. bind applies the message background to messageTv
 * and shows the text only when the body has content. It then sets date, status and retry through
 * ChatMessageStatusHelper and finally calls initListeners. isSelected is passed through so
 * subclasses can act on it. Overrides of bind and initListeners are expected to call super first,
 * then add their own styling and listeners.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13381.util.setupMessageBackground
import com.ralvevex.app13381.util.extension.android.isVisible
import com.ralvevex.app13381.util.extension.android.visibleIf

/**
 * These are public properties so subclasses can reach the root view, image loader, brand color and
 * callbacks.
 */
abstract class BaseMyMessageViewHolder(
        val root: View,
        val menuController: MenuController,
        val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) :
        RecyclerView.ViewHolder(root) {

    protected val messageTv: TextView = root.findViewById(R.id.message_text)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_status)
    /**
     * Private, so subclasses get the retry behaviour only through super.initListeners.
     */
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        setupMessageBackground(menuController, backgroundType, messageTv, true)
        messageTv.run {
            val message = model.body
            // A null or empty body hides the bubble, and a body such as "hi" shows it. The text is
            // assigned only in the visible case, so a hidden bubble keeps its old text.
            visibleIf(!message.isNullOrEmpty())
            if (isVisible()) {
                text = message
            }
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Called last so listeners capture the model that was just bound.
        initListeners(model)
    }

    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
