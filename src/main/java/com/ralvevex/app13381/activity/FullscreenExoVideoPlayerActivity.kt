/*
 * Plays one video full screen, entered from a thumbnail through a scene transition. On first
 * creation, the thumbnail name from the intent loads into photoContainer, and showPlayer waits
 * until the shared-element enter transition ends. If the window has no such transition, or the
 * activity is recreated, the player is shown at once. showPlayer hides the image, reveals the
 * player view and plays the video name from the intent.
 */
package com.ralvevex.app13381.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseActivity
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.listener.SimpleTransitionListener
import com.ralvevex.app13381.view.videoplayer.PlayerOwnerPlayerView

/**
 * Plays one video full screen. The tapped thumbnail travels in as a shared element and stays until
 * the enter transition ends; then the player takes its place and starts.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    /**
     * Lazy, so findViewById runs only after setContentView in onCreate.
     */
    private val photoContainerIv by lazy { findViewById<ImageView>(R.id.photoContainer) }
    private val videoView by lazy { findViewById<PlayerOwnerPlayerView>(R.id.videoView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_exo_video_player)
        findViewById<View>(R.id.backBtn).setOnClickListener { onBackPressed() }
        videoView.setStyle(feedTemplate.getVideoViewStyle(this, this))

        if (savedInstanceState == null) {
            imageDownloader.downloadArtyGeekImage(photoContainerIv, intent.getStringExtra(IMAGE_NAME_EXTRA),
                    R.drawable.image_placeholder_black)
            // When the window has no shared-element enter transition, the safe call yields null
            // and the Elvis branch starts the player directly.
            window.sharedElementEnterTransition?.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    // post defers showPlayer to a later pass of the main loop, after the
                    // transition callback has returned.
                    photoContainerIv.post { showPlayer() }
                }
            }) ?: showPlayer()
        } else {
            // Recreated from saved state: the image is not loaded again and the player replaces it
            // immediately.
            showPlayer()
        }
    }

    private fun showPlayer() {
        photoContainerIv.gone()
        videoView.visible()
        videoView.play(intent.getStringExtra(VIDEO_NAME_EXTRA))
    }

    /**
     * Both extras are read back only by this activity's onCreate and showPlayer.
     */
    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        fun start(activity: Activity, sharedImage: ImageView, imageName: String?, videoName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
                    .putExtra(VIDEO_NAME_EXTRA, videoName)
            // The tapped view and the new layout's view must share the transition_name_photo name
            // for the image to move across.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage,
                    activity.getString(R.string.transition_name_photo))
            activity.startActivity(intent, options.toBundle())
        }
    }
}
