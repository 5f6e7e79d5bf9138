/*
 * Base for product list rows. It holds the MenuController that subclasses use for data and
 * navigation, and it manages the discount badge. Subclasses fill their own views in an override of
 * bind and then call super.bind, which shows or hides the badge from the product's discount.
 */
package com.ralvevex.app13381.recycler.holder.shop.productlist

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible

abstract class BaseProductListViewHolder(itemView: View,
                                         val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    /**
     * CallSuper makes overrides call this method, because the discount badge is only updated here.
     */
    @CallSuper
    open fun bind(model: ProductModel) {
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    /**
     * Dimensions take priority. If a product has any, only the first dimension's discount is
     * shown, and the product-level discount is ignored even when the first dimension has none.
     * Discounts are truncated by toInt, so 15.7 shows as 15.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        when {
            model.hasAnyDimension -> {
                val firstProductDimension = model.dimensions?.firstOrNull()
                if (firstProductDimension != null && firstProductDimension.isDiscounted) {
                    showDiscountView(firstProductDimension.discount.toInt(), discountBadgeView)

                } else {
                    discountBadgeView.gone()
                }
            }
            model.isDiscounted -> showDiscountView(model.discount.toInt(), discountBadgeView)

            else -> discountBadgeView.gone()
        }
    }

    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.visible()
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

    /**
     * Declared last but still initialised during construction, so it is ready before any bind call
     * reads it.
     */
    private val discountBadgeView: TextView = itemView.findViewById(R.id.discountBadge)

}
