/*
 * A variant of the video message holder that runs the shared binding and then tints the preview
 * container's background with the color returned by getChatRoomSomebodyMessageBackgroundColor from
 * the main template.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodysinglevideo

import android.view.View
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(root: View
                                                    , menuController: MenuController)
    : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage
                      , messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Tinting runs after super.bind, and messageBackgroundType is not used here, so the color
        // comes only from the template.
        videoContainer.background.colorizeDrawable(menuController.mainTemplate
                .getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
