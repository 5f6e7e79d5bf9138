/*
 * Substance location row: it runs the base bind, then tints the location icon with the brand
 * colour from the menu controller.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.util.extension.android.colorizeDrawable

/**
 * Substance variant: the location icon takes the brand colour, as in the own-message twin.
 */
class SubstanceSomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Tinted on every bind, after super.bind, so the icon carries the brand colour whichever
        // message the holder shows.
        locationIcon.drawable.colorizeDrawable(menuController.brandColor)
    }
}
