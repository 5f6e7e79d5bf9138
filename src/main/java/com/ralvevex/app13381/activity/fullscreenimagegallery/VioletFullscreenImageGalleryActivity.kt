/*
 * Gallery variant that draws a tinted drawable thumb as a page indicator through a MagicIndicator
 * and a DrawablePagerNavigator. setupIndicator sizes the navigator to itemsCount, starts it at
 * selectedItemPosition, syncs it once after the first layout and forwards pager events to it.
 * teardownIndicator, called from the base onDestroy, detaches that forwarding.
 */
package com.ralvevex.app13381.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.view.DrawablePagerNavigator
import com.duolingo.open.rtlviewpager.RtlViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return createIntent(context, files, position, VioletFullscreenImageGalleryActivity::class.java)
        }
    }

    /**
     * Removes itself before calling syncUi, so the navigator is synced only on the first layout
     * after it is attached, not on every later layout pass.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            findViewById<MagicIndicator>(R.id.indicator).viewTreeObserver.removeOnGlobalLayoutListener(this)
            (findViewById<MagicIndicator>(R.id.indicator).navigator as DrawablePagerNavigator).syncUi()
        }
    }

    /**
     * Relays each pager callback to the indicator so the thumb moves along with swipes; it is
     * registered on the pager in setupIndicator.
     */
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)
        }
    }

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val context: Context = this
        val thumb = ContextCompat.getDrawable(context, R.drawable.page_indicator_thumb)!!
        // mutate gives this drawable its own state, so the tint set below does not change other
        // users of the same resource.
        thumb.mutate()
        val wrapThumb = DrawableCompat.wrap(thumb)
        val tintColorThumb = ContextCompat.getColor(context, R.color.battleship_grey_text)
        DrawableCompat.setTint(wrapThumb, tintColorThumb)

        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        val navigator = DrawablePagerNavigator(context, thumb)
        navigator.setItemsCount(itemsCount)
        navigator.setPosition(selectedItemPosition)
        indicator.setNavigator(navigator)
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)

        // Looks up the same view id as the base class's viewPager, so these events come from the
        // gallery pager itself.
        findViewById<RtlViewPager>(R.id.viewPager).addOnPageChangeListener(onPageChangedListener)
    }

    override fun teardownIndicator() {
        findViewById<RtlViewPager>(R.id.viewPager).removeOnPageChangeListener(onPageChangedListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fullscreen_image_gallery_violet
    }
}
