/*
 * Adds swipe-to-remove to the base video row. After the shared binding, it turns swiping off while
 * the message uploads and styles the thumbnail's background by the given background type. The
 * remove button's listener is added on top of the base listeners, which the base bind installs.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(
        root: View, 
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        swipeLayout.setSwipeEnabled(!isUploading)
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        // adapterPosition is read when the button is tapped, not at bind time, so it gives the
        // row's current position, or NO_POSITION if the row is no longer bound.
        removeBtn.setOnClickListener { onMessageItemClicked.removeMessage(model, adapterPosition) }
    }
}
