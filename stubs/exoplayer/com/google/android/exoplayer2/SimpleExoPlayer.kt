// Stand-in for ExoPlayer 2.9-era API (com.google.android.exoplayer2), written from the app's callers.
package com.google.android.exoplayer2

import com.google.android.exoplayer2.source.MediaSource

/**
 * Keeps the play state and tells its listeners of every change. prepare makes it ready at once.
 */
class SimpleExoPlayer internal constructor() : Player {

    private val listeners = mutableListOf<Player.EventListener>()

    var mediaSource: MediaSource? = null
        private set

    override var playbackState = Player.STATE_IDLE
        private set

    override var playWhenReady = false
        set(value) {
            if (field == value) return
            field = value
            notifyListeners()
        }

    override fun addListener(listener: Player.EventListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: Player.EventListener) {
        listeners.remove(listener)
    }

    fun prepare(mediaSource: MediaSource) {
        this.mediaSource = mediaSource
        setState(Player.STATE_BUFFERING)
        setState(Player.STATE_READY)
    }

    fun stop() = setState(Player.STATE_IDLE)

    fun release() {
        stop()
        listeners.clear()
    }

    private fun setState(state: Int) {
        if (playbackState == state) return
        playbackState = state
        notifyListeners()
    }

    private fun notifyListeners() = listeners.toList().forEach { it.onPlayerStateChanged(playWhenReady, playbackState) }
}
