/*
 * Adds a map preview to the base location row. After the base bind, it loads a static map picture
 * of the location, with the image placeholder, into mapIv.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.util.getGoogleMapLink

/**
 * Blueberry variant: adds a map preview of the location, as the own-message twin does.
 */
class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val mapIv: ImageView = root.findViewById(R.id.location_msg_map)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // No location means no map request; the base bind has still filled in the rest of the row.
        model.location?.let {
            menuController.imageDownloader.downloadSimpleImage(getGoogleMapLink(it), R.drawable.image_placeholder, mapIv)
        }
    }
}
