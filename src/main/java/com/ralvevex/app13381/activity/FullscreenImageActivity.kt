/*
 * Shows one server image full screen. start passes the image name as an extra and builds a scene
 * transition from the tapped view under the transition_name_photo name. onCreate loads that name
 * into photoContainer with a black placeholder while the transition runs.
 */
package com.ralvevex.app13381.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseActivity

/**
 * One image over the whole screen, entered with a shared-element transition from the tapped
 * image.
 */
class FullscreenImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)
        // The name is read back as a nullable String; downloadArtyGeekImage accepts null for it.
        imageDownloader.downloadArtyGeekImage(findViewById<ImageView>(R.id.photoContainer),
                intent.getStringExtra(IMAGE_NAME_EXTRA), R.drawable.image_placeholder_black)
        findViewById<View>(R.id.backBtn).setOnClickListener { onBackPressed() }
    }

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        fun start(activity: Activity, sharedImage: ImageView, imageName: String) {
            val intent = Intent(activity, FullscreenImageActivity::class.java).putExtra(IMAGE_NAME_EXTRA, imageName)
            // The receiving photoContainer must carry the same transition name for the shared
            // image to animate into place.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage,
                    activity.getString(R.string.transition_name_photo))
            activity.startActivity(intent, options.toBundle())
        }
    }
}
