/*
 * Gives the shared audio row the substance look by swapping only the Lottie animation after the
 * base binding. The text and button colours are left as the base bind and the layout set them.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.view.audioplayer.AudioView

class SubstanceSomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        // This is set after super.bind, so it is the final animation setting applied for each
        // message.
        audioView.setLottieAnimation(R.raw.chat_voice_white_substance)
    }

}
