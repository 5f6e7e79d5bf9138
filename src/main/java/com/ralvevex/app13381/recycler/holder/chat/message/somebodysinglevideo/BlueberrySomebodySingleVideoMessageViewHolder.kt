/*
 * A variant of the video message holder that prepares the image view's background from the given
 * background type before the shared binding runs.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodysinglevideo

import android.view.View
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.util.setupImageMsgBackground

class BlueberrySomebodySingleVideoMessageViewHolder(root: View
                                                    , menuController: MenuController)
    : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage
                      , messageBackgroundType: BackgroundType) {
        // The background is set before super.bind, so it is already in place when the thumbnail is
        // requested for the same view.
        setupImageMsgBackground(menuController, imageMessage, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
