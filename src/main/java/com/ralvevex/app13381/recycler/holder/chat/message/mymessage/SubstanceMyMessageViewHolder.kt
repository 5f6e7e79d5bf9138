/*
 * Text-message variant that uses tap selection instead of swiping. Tapping the bubble or the row
 * reports a position to the callback's selectMessage, and the adapter passes the result back as
 * isSelected on the next bind. That flag decides whether the edit button is shown. The button's
 * visibility doubles as the holder's record of selection when a tap comes in. Pressing edit hides
 * the button and passes the message and position to editMessage.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.isVisible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(root: View,
                                   menuController: MenuController,
                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogoIv: ImageView = root.findViewById(R.id.user_logo)
    private val editMessageBtn: SubstanceMenuView = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)

        menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, model.owner.imageName,
                R.drawable.placeholder_user_image)

        editMessageBtn.run {
            // Only the selected row shows the edit button. Its label and icon are reapplied on
            // every bind.
            visibleIf(isSelected)
            setText(R.string.EDIT)
            setIcon(R.drawable.ic_edit_substance)
        }
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)

        // Both the bubble and the whole row toggle selection. The text view with its own click
        // listener consumes taps on it, so it needs a separate listener.
        messageTv.setOnClickListener {
            selectMessage()
        }

        root.setOnClickListener {
            selectMessage()
        }

        editMessageBtn.setOnClickListener {
            // Hidden at once, so the row no longer looks selected, and a later tap reads as a new
            // selection.
            editMessageBtn.gone()
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    /**
     * Toggles by position. For example, an unselected row at position 3 reports 3. Tapped again
     * while its edit button is visible, it reports -1.
     */
    private fun selectMessage() {
        // An already selected message gets deselected (-1)
        val selectedPosition = if (editMessageBtn.isVisible()) {
            -1
        } else {
            // Read at click time, so a row whose position has changed since binding still reports
            // its current position.
            adapterPosition
        }
        onMessageItemClicked.selectMessage(selectedPosition)
    }
}
