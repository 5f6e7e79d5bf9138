/*
 * Adds the owner's avatar to the base video row. After the shared binding, it loads the avatar
 * from the message owner's image name, passing a user placeholder drawable.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mysinglevideo

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleVideoMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) 
    : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // The avatar is loaded on every bind, because the holder may be reused for a different
        // message.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo,
                model.owner.getImageName(), R.drawable.placeholder_user_image)
    }
}
