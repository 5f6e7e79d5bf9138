/*
 * Adds a PageIndicatorView to the single-page photo holder. The indicator is shown only in the
 * multi-file pager layout and is hidden in the single-image and empty layouts. A page-change
 * listener keeps its selected dot on the current page.
 */
package com.ralvevex.app13381.recycler.holder.page.itemsingle

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(itemView: View, menuController: MenuController) : 
        BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator = itemView.findViewById<PageIndicatorView>(R.id.pager_indicator)

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        // Only page selection moves the indicator; scroll progress and state are ignored.
        override fun onPageSelected(position: Int) = pageIndicator.setSelection(position)
    }

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.gone()
    }
    
    override fun hideViewPager() {
        super.hideViewPager()
        pageIndicator.gone()
    }
    
    override fun hideImageView() {
        super.hideImageView()
        pageIndicator.visible()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        // Removing before adding keeps exactly one registration of this listener when a recycled
        // holder is bound again.
        sectionPhotoVp.removeOnPageChangeListener(pageChangeListener)
        sectionPhotoVp.addOnPageChangeListener(pageChangeListener)
        // Runs only for two or more files, so three attachments give three dots.
        pageIndicator.count = files.size
    }
}
