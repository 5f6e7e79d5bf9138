package com.ralvevex.app13381.view.videoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.app13381.util.videoUrl

/**
 * A player view that makes its own player: play starts the named uploaded video in it, and the
 * player is released when the view leaves the window.
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        StyleablePlayerView(context, attrs, defStyleAttr) {

    private var ownPlayer: SimpleExoPlayer? = null

    /** A null name only prepares the player, with nothing to play. */
    fun play(videoName: String?) {
        val exoPlayer = ownPlayer ?: ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).also {
            ownPlayer = it
            player = it
        }
        videoUrl(videoName)?.let { url ->
            val userAgent = Util.getUserAgent(context, context.applicationInfo.name)
            val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
            exoPlayer.prepare(ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url)))
            exoPlayer.playWhenReady = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ownPlayer?.release()
        ownPlayer = null
        player = null
    }
}
