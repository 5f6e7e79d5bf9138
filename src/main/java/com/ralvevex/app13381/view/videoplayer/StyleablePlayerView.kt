/*
 * Adds its own control row to a PlayerView: a transparent image button that flips the current
 * player's playWhenReady, and a horizontal ProgressBar filling the rest of the row, pinned to the
 * bottom. setPlayer moves a Player listener along to each new player, which keeps the button's
 * icon in step with playWhenReady. setStyle tints both controls.
 */
package com.ralvevex.app13381.view.videoplayer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A player view with a play/pause button and a time bar along its bottom, coloured by setStyle.
 */
open class StyleablePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        PlayerView(context, attrs, defStyleAttr) {

    private val playButton = ImageButton(context)
    private val timeBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    private val stateListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = updatePlayButton()
    }

    init {
        playButton.setBackgroundColor(Color.TRANSPARENT)
        playButton.setOnClickListener { player?.let { it.playWhenReady = !it.playWhenReady } }
        val controls = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(playButton)
            addView(timeBar, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(controls, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        updatePlayButton()
    }

    fun setStyle(style: PlayerViewStyle) {
        playButton.imageTintList = ColorStateList.valueOf(style.accentColor)
        timeBar.progressTintList = ColorStateList.valueOf(style.accentColor)
        timeBar.progressBackgroundTintList = ColorStateList.valueOf(style.defaultColor)
        timeBar.background = style.timeBarBackground
    }

    override fun setPlayer(player: Player?) {
        // Detached from the old player before the swap, or the old player would keep changing this
        // view's icon.
        this.player?.removeListener(stateListener)
        super.setPlayer(player)
        player?.addListener(stateListener)
        // Refreshes at once, because a new player or null fires no state change; null shows the
        // play icon.
        updatePlayButton()
    }

    private fun updatePlayButton() {
        // A null player counts as not playing.
        val playing = player?.playWhenReady == true
        playButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }
}
