/*
 * Location holder variant that, after the base bind, tints the container background with the brand
 * color and loads a map image for the location into mapIv, showing a placeholder until it arrives.
 * It also wires a remove button whose click passes the message and its adapter position to the
 * callback, alongside the base tap and retry listeners.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.getGoogleMapLink

class BlueberryMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)
    private val removeMessageBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // Runs after super.bind, so the tint applies to whatever background the base step left on
        // the container.
        val background = messageContainer.background
        colorizeDrawable(background, menuController.brandColor)

        model.location?.let {
            // The link built from the location is used as the image address. With no location, no
            // map load is started.
            val googleMapLine = getGoogleMapLink(it)
            menuController.imageDownloader.downloadSimpleImage(googleMapLine, R.drawable.image_placeholder, mapIv)
        }
    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)

        // adapterPosition is read when the button is clicked, not at bind time, so it reflects the
        // row's position at that moment.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }
}
