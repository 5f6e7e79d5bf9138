/*
 * Substance variant of the user's audio message row. After the base binding, it loads the sender's
 * avatar and restyles the audio view: the duration uses the theme's primary text colour, the voice
 * animation is grey, and the play button uses the brand colour. It adds no listeners, so only the
 * base retry tap is wired.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        // The avatar is requested again on every bind, so a recycled row switches to the current
        // owner's image. The user placeholder shows until that image arrives.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        with(audioView) {
            // The colour is resolved from the row's own context, so it follows that context's
            // theme and resources.
            setDurationViewTextColor(ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance))
            setLottieAnimation(R.raw.chat_voice_grey_substance)
            setPlayButtonColor(menuController.brandColor)
        }
    }
}
