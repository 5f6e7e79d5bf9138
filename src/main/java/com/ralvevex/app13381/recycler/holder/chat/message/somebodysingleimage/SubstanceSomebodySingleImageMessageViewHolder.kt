/*
 * Gives the shared image row the substance look by tinting an extra container around the image
 * with the same colour the template gives other members' message bubbles.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleimage

import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleImageMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    /**
     * This is looked up once per holder, and the layout must contain container_image_message.
     */
    private val containerImageMessage: View = root.findViewById(R.id.container_image_message)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // The tint runs after super.bind and on every bind, so a recycled holder's container is
        // always recoloured from the current template.
        containerImageMessage.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }

}
