/*
 * Shows one gallery item on a pager page as a zoomable image, a video player or an embedded
 * hosted-video web view, chosen by the item type. Zoom changes on the image go to
 * onImageZoomListener. onImageLoadedListener is called with true when the content is ready. It is
 * also called by a delayed fallback, so callers may receive it more than once per bind. The player
 * listener is kept between binds so it can be swapped when the holder is recycled.
 */
package com.ralvevex.app13381.recycler.holder.gallery

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.gallery.AlbumFileType
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.gallery.albumfile.previewImage
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.view.TouchImageView
import com.ralvevex.app13381.view.VideoHostingView
import com.ralvevex.app13381.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player

import timber.log.Timber

class GalleryPagerViewHolder(
    root: View,
    private val menuController: MenuController,
    private val onImageZoomListener: (isZoomed: Boolean) -> Unit,
    private val onImageLoadedListener: (isZoomed: Boolean) -> Unit
                            ) : RecyclerView.ViewHolder(root) {

    private val image: TouchImageView = root.findViewById(R.id.touchImage)
    private val videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private val videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)
    /**
     * Holds the listener added by the last VIDEO bind, so the next VIDEO bind can remove it before
     * adding its own.
     */
    private var playerListener: Player.EventListener? = null

    init {
        image.setOnTouchImageViewListener { onImageZoomListener(image.isZoomed) }
        // The video style is set once per holder, not on every bind.
        videoView.setStyle(menuController.galleryTemplate.createVideoViewStyle(menuController, menuController.activity))
    }

    fun bind(item: AlbumFile) {
        image.transitionName = item.previewImage()
        // The three type checks exclude each other, so at most one of the views is made visible
        // for an item.
        image.visibleIf(item.type == AlbumFileType.IMAGE)
        videoView.visibleIf(item.type == AlbumFileType.VIDEO)
        videoHostingView.visibleIf(item.type == AlbumFileType.URL)

        when (item.type) {
            AlbumFileType.IMAGE -> {
                // Clears any zoom left over from the item this recycled view showed before.
                image.resetZoom()
                menuController.imageDownloader.downloadArtyGeekImage(image, item.previewImage(), R.drawable.image_placeholder) {
                    onImageLoadedListener(true) }
            }
            AlbumFileType.VIDEO -> {
                // Without this removal, each rebind would add another listener, and old ones would
                // keep firing for earlier items.
                playerListener?.let { videoView.player?.removeListener(it) }
                videoView.play(item.fileName)
                val listener = object : Player.DefaultEventListener() {
                    // Any playback state change counts as loaded, not only the ready state.
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        onImageLoadedListener(true)
                    }
                }
                playerListener = listener
                videoView.player.addListener(listener)
            }
            AlbumFileType.URL -> {
                videoHostingView.setupWebView(item.youTubeUrl, ServerAttachmentType.YOUTUBE)
                // Reported right after the web view is set up, without waiting for the page to
                // load.
                onImageLoadedListener(true)
            }
            else -> Timber.e("Unexpected item.type=${item.type}")
        }

        // Report the item as loaded after a timeout even if loading never finished
        image.postDelayed({ onImageLoadedListener(true) },
                          SHOW_FRAGMENT_TIMEOUT)
    }

    companion object {

        /**
         * postDelayed reads this in milliseconds, so the fallback fires after 5 seconds.
         */
        const val SHOW_FRAGMENT_TIMEOUT: Long = 5000
    }
}
