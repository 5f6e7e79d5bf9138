/*
 * Shows a list of GeekFile images full screen in a ViewPager. It is opened with an intent from
 * createIntent, optionally animated in from a shared image via createActivityOptions. onCreate
 * reads the files and start position from the extras and preloads one image for the enter
 * transition, then swaps in the pager. Subclasses supply the layout and an optional page indicator
 * through getLayoutId, setupIndicator and teardownIndicator. selectedItemPosition follows the
 * pager and goes back to the caller as the activity result.
 */
package com.ralvevex.app13381.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseActivity
import com.ralvevex.app13381.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.util.extension.android.activity
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13381.util.listener.SimpleTransitionListener
import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    companion object {
        private const val FILES_EXTRA = "FILES_EXTRA"
        const val POSITION_EXTRA = "POSITION_EXTRA"

        @JvmStatic
        protected fun createIntent(context: Context,
                                   files: List<GeekFile>,
                                   position: Int,
                                   childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            // The list is copied into an ArrayList because the parcelable list extra only accepts
            // that type; POSITION_EXTRA is public because the same key also carries the result
            // back.
            return Intent(context, childClass).apply {
                putParcelableArrayListExtra(FILES_EXTRA, ArrayList(files))
                putExtra(POSITION_EXTRA, position)
            }
        }

        /**
         * The transition name comes from the photo transition string, so the view in the opened
         * activity must carry the same name for the image to animate across.
         */
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(
                    sharedImage.activity,
                    sharedImage,
                    sharedImage.context.getString(R.string.transition_name_photo)).toBundle()
        }
    }

    private lateinit var files: List<GeekFile>
    /**
     * Starts at the extra's position, follows onPageSelected and is returned on back; for example,
     * opening at 0 and swiping forward twice returns 2.
     */
    protected var selectedItemPosition = 0

    internal val photoContainerIv: ImageView by view(R.id.photoContainer)
    internal val viewPager: ViewPager by view(R.id.viewPager)
    private val backBtn: View by view(R.id.backBtn)

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shared image is shown until the enter transition ends, then the pager takes over
            val initialState = savedInstanceState == null
            // On a restore there is no enter transition to wait for, so the pager is shown
            // straight away instead of the single image.
            photoContainerIv.visibleIf(initialState)
            viewPager.visibleIf(!initialState)
            window.sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    // Posting defers the swap to the views' message queue, so it runs after the
                    // transition callback has returned.
                    photoContainerIv.post { photoContainerIv.gone() }
                    viewPager.post { viewPager.visible() }
                }
            })
        } else {
            photoContainerIv.gone()
            viewPager.visible()
        }

        val intent = intent.extras
        files = intent?.getParcelableArrayList<GeekFile>(FILES_EXTRA) ?: emptyList()
        // Bundle.getInt yields 0 when the key is missing, so an intent without a position opens at
        // the first item.
        selectedItemPosition = intent?.getInt(POSITION_EXTRA) ?: 0

        if (!files.isEmptyOrNullCollection()) {
            // Loads the selected image into the shared view so the enter transition shows the
            // right picture before the pager becomes visible.
            imageDownloader.downloadArtyGeekImage(photoContainerIv,
                    files[selectedItemPosition].getImageName(),
                    R.drawable.image_placeholder_black)
        }

        initAdapter()

        backBtn.setOnClickListener {
            onBackPressed()
        }
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Also rerun on configuration change; the indicator is only set up when there is more than one
     * file, so a single image gets none.
     */
    private fun initAdapter() {
        FullScreenImageGalleryAdapter(supportFragmentManager, files, this).let {
            viewPager.adapter = it
            viewPager.addOnPageChangeListener(this)
            viewPager.setCurrentItem(selectedItemPosition)
            if (files.size > 1) {
                setupIndicator(it)
            }
        }
    }

    protected open fun teardownIndicator() {}

    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    protected val itemsCount: Int
        get() {
            return files.size
        }

    final override fun onDestroy() {
        super.onDestroy()

        viewPager.removeOnPageChangeListener(this)
        teardownIndicator()
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initAdapter()
    }

    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position $position")
        selectedItemPosition = position
    }

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    final override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Always reports RESULT_OK with the current page, so the caller can move to the image that was
     * last viewed.
     */
    final override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(POSITION_EXTRA, selectedItemPosition)
        setResult(RESULT_OK, intent)
        finish()
    }
}
