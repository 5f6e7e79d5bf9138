/*
 * Category row with a preview image that passes the substance placeholder drawable; binding, image
 * loading and click navigation are inherited unchanged.
 */
package com.ralvevex.app13381.recycler.holder.shop.category

import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController

class SubstanceShopImageCategoryViewHolder(itemView: View,
                                           menuController: MenuController) :
                                           BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable() = R.drawable.ic_substance_placeholder
}
