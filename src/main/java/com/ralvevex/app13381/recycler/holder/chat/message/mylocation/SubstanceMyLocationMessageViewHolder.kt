/*
 * Location holder variant that, after the base bind, loads the message owner's avatar into
 * userLogo with a user placeholder and tints the location icon with the brand color. It adds no
 * listeners beyond the tap and retry ones set by the base class.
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

class SubstanceMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // Needs model.owner on every bind; the placeholder drawable is passed for use while the
        // avatar loads.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
                R.drawable.placeholder_user_image)

        // The icon's current drawable is handed to colorizeDrawable again on each bind, so the
        // brand color follows the current menuController.
        val iconDrawable = locationIcon.drawable
        colorizeDrawable(iconDrawable, menuController.brandColor)
    }
}
