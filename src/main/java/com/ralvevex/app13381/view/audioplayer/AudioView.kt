/*
 * Plays a file source through an ExoAudioPlayer set from outside and mirrors it in the button
 * icon, the Lottie animation and an m:ss label. The playing flag is the view's own record of
 * state: the click handler flips it, and stop clears it together with the ticker, which polls the
 * player every TICK_MS. A tap starts nothing until setPlayer and setPlayingFileSource have been
 * called.
 */
package com.ralvevex.app13381.view.audioplayer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.geekapps.geekmedia.audio.ExoAudioPlayer
import com.ralvevex.app13381.R
import java.util.Locale

/**
 * A voice message: play/pause button, a sound-wave animation that runs while playing, and the time
 * played. A tap first tells the listener (so another playing message can be stopped), then plays or
 * pauses the file source in the player.
 */
class AudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnPlayPauseClickListener {
        fun onPlayPauseClicked(audioView: AudioView)
    }

    private val playButton: ImageView
    private val animationView: LottieAnimationView
    private val durationView: TextView
    private var player: ExoAudioPlayer? = null
    private var fileSource: String? = null
    private var listener: OnPlayPauseClickListener? = null
    /**
     * True from a tap that started playback until the next pause or stop; it is not read back from
     * the player.
     */
    private var playing = false

    /** Updates the time while playing, and resets the view once the player has stopped by itself. */
    private val ticker = object : Runnable {
        override fun run() {
            // With no player the ticker ends without rescheduling.
            val player = player ?: return
            // When playback ends on its own, isPlaying turns false and the next tick resets the
            // view to its stopped look and 0:00.
            if (!player.isPlaying) {
                stop()
                return
            }
            showTime(player.currentPosition)
            // Reposts itself, so once started it runs every half second until removeCallbacks or
            // one of the returns above ends it.
            postDelayed(this, TICK_MS)
        }
    }

    init {
        inflate(context, R.layout.view_audio, this)
        playButton = findViewById(R.id.audio_play_button)
        animationView = findViewById(R.id.audio_animation)
        durationView = findViewById(R.id.audio_duration)
        playButton.setOnClickListener { onPlayPauseClicked() }
        showStopped()
    }

    fun setPlayer(player: ExoAudioPlayer) {
        this.player = player
    }

    fun setPlayingFileSource(fileSource: String?) {
        this.fileSource = fileSource
    }

    fun setOnPlayPauseClickListener(listener: OnPlayPauseClickListener) {
        this.listener = listener
    }

    fun setDurationViewTextColor(@ColorInt color: Int) {
        durationView.setTextColor(color)
    }

    fun setLottieAnimation(@RawRes animationRes: Int) {
        animationView.setAnimation(animationRes)
    }

    fun setPlayButtonColor(@ColorInt color: Int) {
        playButton.imageTintList = ColorStateList.valueOf(color)
    }

    fun stop() {
        removeCallbacks(ticker)
        // Calls player.stop only when this view started playback, so stopping an idle or paused
        // view leaves the player alone.
        if (playing) player?.stop()
        playing = false
        showStopped()
    }

    private fun onPlayPauseClicked() {
        // The listener runs before any check, even if no player or source has been set.
        listener?.onPlayPauseClicked(this)
        val player = player ?: return
        if (playing) {
            player.pause()
            playing = false
            removeCallbacks(ticker)
            animationView.pauseAnimation()
            playButton.setImageResource(android.R.drawable.ic_media_play)
        } else {
            // Without a source the tap does nothing beyond the listener call.
            val source = fileSource ?: return
            player.play(source)
            playing = true
            animationView.playAnimation()
            playButton.setImageResource(android.R.drawable.ic_media_pause)
            postDelayed(ticker, TICK_MS)
        }
    }

    private fun showStopped() {
        animationView.cancelAnimation()
        animationView.progress = 0f
        playButton.setImageResource(android.R.drawable.ic_media_play)
        showTime(0)
    }

    private fun showTime(positionMs: Long) {
        val seconds = positionMs / 1000
        // E.g. 75300 ms gives 75 s and "1:15"; Locale.US keeps ASCII digits whatever the device
        // locale.
        durationView.text = String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        // Stopping here removes the pending ticker so it does not keep reposting after the view
        // leaves the window.
        stop()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TICK_MS = 500L
    }
}
