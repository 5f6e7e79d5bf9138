/*
 * Text-message variant for a swipeable row. After the base bind it tints the bubble background
 * with the brand color. Swiping reveals an edit button. A click on it closes the swipe first, then
 * asks the callback to edit the message at the row's current adapter position.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mymessage

import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyMessageViewHolder(root: View,
                                   menuController: MenuController,
                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.message_swipe_layout)
    private val editMessageBtn: View = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)

        // Uses the background left by the base setup, so it must run after super.bind.
        val background = messageTv.background
        colorizeDrawable(background, menuController.brandColor)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)

        editMessageBtn.setOnClickListener {
            // Closes the swiped row before handing off, so the revealed edit button does not stay
            // open on a view that may be recycled.
            swipeLayout.reset()
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }
}
