/*
 * After the base binding, styles the image with setupImageMsgBackground and enables swiping only
 * while not uploading. The remove tap is added on top of the base listeners inside setListeners,
 * so it is wired on both the local-file path and the server-image path of the base bind.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mysingleimage

import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.util.setupImageMsgBackground
import ru.rambler.libs.swipe_layout.SwipeLayout

/**
 * Blueberry theme for image messages, with a remove button inside a swipe layout that opens
 * once the upload is done.
 */
class BlueberryMySingleImageMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipeLayout)
    private val removeMessageBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)

        // This runs after super.bind, so it styles the image view that the base bind has just
        // filled.
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
        swipeLayout.setSwipeEnabled(!isUploading)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        // adapterPosition is read when the tap happens, so it matches the row's place in the list
        // at that moment, not at bind time.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(model, adapterPosition) }
    }

}
