/*
 * Subclass of the single-page photo holder whose overrides each just call the base method. Showing
 * the single image, the pager or nothing behaves exactly as in BaseItemSinglePageViewHolder.
 */
package com.ralvevex.app13381.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController

class BlueberryItemSinglePageViewHolder(itemView: View, menuController: MenuController) :
        BaseItemSinglePageViewHolder(itemView, menuController) {

    override fun hideAllImageViews() {
        super.hideAllImageViews()
    }

    override fun hideViewPager() {
        super.hideViewPager()
    }

    override fun hideImageView() {
        super.hideImageView()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        sectionPhotoVp
    }
}
