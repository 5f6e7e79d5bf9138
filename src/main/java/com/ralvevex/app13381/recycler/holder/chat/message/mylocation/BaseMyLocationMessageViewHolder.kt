/*
 * Base holder for the user's own location messages in the chat list. bind applies the message
 * background to the container and fills the address when a location is present. It then hands the
 * date, status and retry button to ChatMessageStatusHelper with the brand color, and attaches
 * click listeners through setListeners. Subclasses add their own views after calling super.bind,
 * and add listeners by overriding setListeners. The base listeners survive only if the override
 * calls super. Views are looked up once at construction and reused on every rebind.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mylocation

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

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) :
        RecyclerView.ViewHolder(root) {

    /**
     * Protected so variants can restyle the same container that the base binds and makes
     * clickable.
     */
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)

        model.location?.let {
            addressTv.text = it.address
        }

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Listeners are reattached on each bind because the holder is reused for different
        // messages, so each lambda must capture the model that is currently bound.
        setListeners(model)
    }

    protected open fun setListeners(chatMessage: ChatMessage) {
        // Tapping the message broadcasts its coordinates so a map can be shown
        messageContainer.setOnClickListener {
            // Nothing is posted when either the location or its coordinates are null. The
            // coordinates object itself is the event, so receivers subscribe by its type.
            chatMessage.location?.coordinates?.let { coordinates ->
                EventBus.getDefault().post(coordinates)
            }
        }

        // Retry hands the whole message back to the adapter's callback rather than resending it
        // here.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
