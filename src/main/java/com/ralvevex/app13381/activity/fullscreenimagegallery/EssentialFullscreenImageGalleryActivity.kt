/*
 * Plain gallery variant: it supplies its own layout and, when set up with several images, shows a
 * dimmed indicator background. It also wires a back button to the base back handling, which
 * returns the current position.
 */
package com.ralvevex.app13381.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.util.extension.android.visibleIf

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity(),
        ViewPager.OnPageChangeListener {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return createIntent(context, files, position, EssentialFullscreenImageGalleryActivity::class.java)
        }
    }

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        findViewById<View>(R.id.dimIndicatorBackground).visibleIf(itemsCount > 1)
        // A second back control in this layout; it goes through the same onBackPressed, so the
        // result still carries the selected position.
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fullscreen_image_gallery_essential
    }
}
