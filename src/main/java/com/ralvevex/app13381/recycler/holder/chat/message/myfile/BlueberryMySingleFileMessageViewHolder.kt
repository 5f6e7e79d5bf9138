/*
 * File-message row with a swipe layout and a remove button. It extends the base bind with a
 * brand-colour tint and a swipe toggle, and extends the base listeners with a remove action.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleFileMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeMessageBtn: FrameLayout = root.findViewById(R.id.remove_message_button)

    /**
     * super.bind runs first, so the brand tint is applied after the base background is set.
     * Swiping is set again on every bind, off while uploading.
     */
    override fun bind(
        model: ChatMessage,
        messageBackgroundType: BackgroundType,
        uploading: Boolean
    ) {
        super.bind(model, messageBackgroundType, uploading)
        messageView.background.colorizeDrawable(menuController.brandColor)
        swipeLayout.setSwipeEnabled(!uploading)
    }

    /**
     * This runs from the base bind, so the remove listener is set again on each bind, alongside
     * the base download and retry listeners.
     */
    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the button is tapped rather than captured in bind, so
            // it reflects where the holder sits at that moment.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }

}
