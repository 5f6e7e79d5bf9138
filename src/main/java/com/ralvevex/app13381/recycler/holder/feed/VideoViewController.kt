/*
 * Drives the video area of a feed item. setModel must run before setExoPlayer, because it sets the
 * lateinit model and source that setExoPlayer and its click handler read. setModel sizes the media
 * container, styles the player view, loads the thumbnail and builds the stream Uri from the first
 * attachment's file name. setExoPlayer attaches a player or null, and shows the thumbnail and play
 * button only when no player is given.
 */
package com.ralvevex.app13381.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.videoUrl
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.model.feed.firstAttachment
import com.ralvevex.app13381.util.extension.model.feed.firstFileName
import com.ralvevex.app13381.util.extension.model.feed.firstThumbnail
import com.ralvevex.app13381.view.feed.BaseFeedVideoView
import com.ralvevex.app13381.view.feed.adjustMediaContainerHeight
import com.ralvevex.app13381.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class VideoViewController(private val menuController: MenuController, root: BaseFeedVideoView) {

    private val mediaContainer: View = root.findViewById(R.id.media_container)
    private val videoSpv: StyleablePlayerView = root.findViewById(R.id.videoSpv)
    private val thumbnailIv: ImageView = root.findViewById(R.id.thumbnailView)
    private val thumbnailPlayBtn: View = root.findViewById(R.id.thumbnailPlayButton)
    private val openFullscreenBtn: View = root.findViewById(R.id.openFullscreenButton)

    private lateinit var model: FeedModel
    private lateinit var source: Uri

    fun setModel(model: FeedModel) {
        adjustMediaContainerHeight(mediaContainer, model)
        this.model = model
        videoSpv.setStyle(menuController.feedTemplate.getVideoViewStyle(menuController, videoSpv.context))
        menuController.imageDownloader.downloadArtyGeekImage(thumbnailIv, model.firstThumbnail())

        openFullscreenBtn.setOnClickListener {
            openFullScreen(model)
        }
        source = Uri.parse(videoUrl(model.firstFileName()))
    }

    fun setExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playReqeustListener : (Unit) -> Unit) {
        videoSpv.player = exoPlayer

        // The media source is built even when exoPlayer is null, but it is prepared only on a
        // non-null player.
        val videoSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(source)
        exoPlayer?.prepare(videoSource)
        thumbnailIv.visibleIf(exoPlayer == null)

        thumbnailPlayBtn.visibleIf(exoPlayer == null)
        // The thumbnail play button opens fullscreen rather than starting inline playback.
        thumbnailPlayBtn.setOnClickListener {
            openFullScreen(model)
        }
    }

    fun openFullScreen(model: FeedModel) {
        // A missing first attachment or a null file name throws NullPointerException, while a null
        // thumbnail is passed on as is.
        menuController.navigationController.goVideoFullScreen(thumbnailIv, model.firstAttachment?.thumbnail, model.firstAttachment?.fileName
                ?: throw NullPointerException())
    }
}
