// Stand-in for ExoPlayer 2.9-era API (com.google.android.exoplayer2), written from the app's callers.
package com.google.android.exoplayer2

/**
 * A player's play state as its users see it; nothing is decoded or rendered.
 */
interface Player {

    interface EventListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    }

    abstract class DefaultEventListener : EventListener

    var playWhenReady: Boolean
    val playbackState: Int

    fun addListener(listener: EventListener)

    fun removeListener(listener: EventListener)

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}
