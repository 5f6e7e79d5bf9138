// Stand-in for the app maker's geekmedia audio player (not served here), written from the app's callers; plays no sound.
package com.geekapps.geekmedia.audio

import android.app.Activity
import android.os.SystemClock
import java.util.WeakHashMap

/**
 * One player per activity, so a new voice message replaces the one playing. It keeps the source, the
 * play state and the position, which runs with the clock while playing.
 */
class ExoAudioPlayer private constructor() {

    private var url: String? = null
    private var playedMs = 0L
    private var startedAt = 0L

    var isPlaying = false
        private set

    val currentPosition: Long
        get() = playedMs + if (isPlaying) SystemClock.elapsedRealtime() - startedAt else 0

    /** Resumes a paused source where it stopped; another source starts from the beginning. */
    fun play(url: String) {
        if (url != this.url) {
            stop()
            this.url = url
        }
        if (isPlaying) return
        startedAt = SystemClock.elapsedRealtime()
        isPlaying = true
    }

    fun pause() {
        playedMs = currentPosition
        isPlaying = false
    }

    fun stop() {
        isPlaying = false
        playedMs = 0
        url = null
    }

    companion object {
        private val players = WeakHashMap<Activity, ExoAudioPlayer>()

        fun from(activity: Activity): ExoAudioPlayer = players.getOrPut(activity) { ExoAudioPlayer() }
    }
}
