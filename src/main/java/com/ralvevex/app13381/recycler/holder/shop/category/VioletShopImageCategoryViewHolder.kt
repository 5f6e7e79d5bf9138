/*
 * Category row with a preview image; it passes the blueberry placeholder, the same drawable as the
 * blueberry holder, and inherits all binding.
 */
package com.ralvevex.app13381.recycler.holder.shop.category

import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(itemView: View,
                                        menuController: MenuController) :
                                        BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable() = R.drawable.ic_blueberry_placeholder
}
