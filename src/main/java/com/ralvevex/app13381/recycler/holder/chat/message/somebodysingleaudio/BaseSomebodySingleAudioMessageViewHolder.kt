/*
 * Fills a chat row for an audio message sent by another member, showing the sender's avatar, a
 * tinted message bubble, an audio player view and the time sent. The player is attached once when
 * the holder is built, while bind runs on every reuse: it resets the audio view, gives it the
 * attachment's URL and the caller's play/pause listener, then wires the avatar click. Subclasses
 * override bind, call super first, and then restyle the audio view.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13381.util.audioUrl
import com.ralvevex.app13381.util.getDefaultTime
import com.ralvevex.app13381.util.setupMessageBackground
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseSomebodySingleAudioMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    /**
     * The player is set once per holder rather than per bind, so every message this holder shows
     * later reuses the same player taken from the menu controller's activity.
     */
    init {
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity))
    }

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // This runs before the new source is set because a recycled holder's view may still hold
        // the previous message's audio.
        audioView.stop()

        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        // The tint comes after setupMessageBackground so it acts on whatever background that call
        // left on the container.
        messageContainer.background.colorizeDrawable(
            menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        // Only the first attachment is used. The non-null assertion below means bind requires that
        // attachment to exist and to have a file name, or it throws NullPointerException.
        val audioFile: String? = model.getFirstAttachment()?.fileName
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        audioView.setPlayingFileSource(audioFile!!.audioUrl())

        messageDate.text = getDefaultTime(model.createdOn)

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // Each bind replaces this listener, so the captured model always matches the row's current
        // message. Taps on members other than CLIENT do nothing.
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }

    }

}
