/*
 * Binds an audio chat message sent by the current user into a row. It gives the row's audio view
 * the player obtained from the activity, styles the bubble, points playback at the first
 * attachment's audio address, and sets the status line and the retry tap. Subclasses extend bind
 * and initListeners by calling super first, so the base wiring is in place before they add theme
 * styling or more taps. The holder keeps no message state of its own, and every listener is
 * replaced on each bind, so a recycled row acts only on the message it shows now.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13381.util.audioUrl
import com.ralvevex.app13381.util.setupMessageBackground
import com.ralvevex.app13381.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val audioView = root.findViewById<AudioView>(R.id.audio_view)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        val player = ExoAudioPlayer.from(menuController.activity)
        audioView.setPlayer(player)
        // The player is stopped before the new source is set, so a recycled row starts from a
        // stopped state instead of carrying over playback from the message it showed before.
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)

        val serverAttachment: ServerAttachment? = model.getFirstAttachment()
        with(audioView) {
            setOnPlayPauseClickListener(onPlayPauseClickListener)
            setPlayingFileSource(serverAttachment?.fileName!!.audioUrl())
        }

        // Status is set before initListeners, so overrides of initListeners run against a row
        // whose status and retry button are already bound.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        initListeners(model)
    }

    /**
     * This is called at the end of every bind. Overrides must call super, or the retry tap is not
     * wired.
     */
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }

}
