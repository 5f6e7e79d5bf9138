// Stand-in for the duolingo rtl-viewpager library (com.duolingo.open.rtlviewpager), written from the app's callers.
package com.duolingo.open.rtlviewpager

import android.content.Context
import android.database.DataSetObserver
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.Locale

/**
 * A ViewPager whose pages run right to left under a right-to-left locale: the adapter's first page
 * is the rightmost one. Positions seen by callers (currentItem, listeners) stay the adapter's own.
 */
open class RtlViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private val reversingListeners = HashMap<OnPageChangeListener, ReversingListener>()

    private val reversed: ReversingAdapter? get() = super.getAdapter() as? ReversingAdapter

    private fun isRtl() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    private fun convert(position: Int): Int = reversed?.let { it.count - 1 - position } ?: position

    override fun setAdapter(adapter: PagerAdapter?) {
        reversed?.detach()
        super.setAdapter(if (adapter != null && isRtl()) ReversingAdapter(adapter) else adapter)
        if (reversed != null) super.setCurrentItem(convert(0), false)
    }

    override fun getAdapter(): PagerAdapter? = reversed?.delegate ?: super.getAdapter()

    override fun getCurrentItem(): Int = convert(super.getCurrentItem())

    override fun setCurrentItem(item: Int) = super.setCurrentItem(convert(item))

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) = super.setCurrentItem(convert(item), smoothScroll)

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        val wrapper = ReversingListener(listener)
        reversingListeners[listener] = wrapper
        super.addOnPageChangeListener(wrapper)
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        reversingListeners.remove(listener)?.let { super.removeOnPageChangeListener(it) }
    }

    private inner class ReversingListener(private val listener: OnPageChangeListener) : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val adapter = reversed
            if (adapter == null || positionOffset == 0f) {
                listener.onPageScrolled(convert(position), positionOffset, positionOffsetPixels)
            } else {
                // Between reversed pages p and p+1 lies the original page count-2-p, moving the other way.
                listener.onPageScrolled(adapter.count - 2 - position, 1f - positionOffset, width - positionOffsetPixels)
            }
        }

        override fun onPageSelected(position: Int) = listener.onPageSelected(convert(position))

        override fun onPageScrollStateChanged(state: Int) = listener.onPageScrollStateChanged(state)
    }

    private class ReversingAdapter(val delegate: PagerAdapter) : PagerAdapter() {
        private val observer = object : DataSetObserver() {
            override fun onChanged() = notifyDataSetChanged()
        }

        init {
            delegate.registerDataSetObserver(observer)
        }

        fun detach() = delegate.unregisterDataSetObserver(observer)

        private fun flip(position: Int) = count - 1 - position

        override fun getCount() = delegate.count

        override fun isViewFromObject(view: View, item: Any) = delegate.isViewFromObject(view, item)

        override fun instantiateItem(container: ViewGroup, position: Int): Any = delegate.instantiateItem(container, flip(position))

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = delegate.destroyItem(container, flip(position), item)

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) = delegate.setPrimaryItem(container, flip(position), item)

        override fun startUpdate(container: ViewGroup) = delegate.startUpdate(container)

        override fun finishUpdate(container: ViewGroup) = delegate.finishUpdate(container)

        override fun getItemPosition(item: Any): Int {
            val position = delegate.getItemPosition(item)
            return if (position < 0) position else flip(position)
        }

        override fun getPageTitle(position: Int) = delegate.getPageTitle(flip(position))

        override fun getPageWidth(position: Int) = delegate.getPageWidth(flip(position))
    }
}
