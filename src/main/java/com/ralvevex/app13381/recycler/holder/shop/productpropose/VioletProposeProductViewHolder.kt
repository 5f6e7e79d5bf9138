/*
 * Adds a discount badge to the proposed product row. The base bind runs first and fills the
 * picture, name and prices. The badge is then shown with the discount as an integer when the
 * relevant price is discounted, and hidden in every other case, so a recycled row keeps no badge
 * from an earlier product. For a product with dimensions, the relevant price is the dimension that
 * lowestPriceDimension returns. Otherwise the product's own discount decides.
 */
package com.ralvevex.app13381.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible

class VioletProposeProductViewHolder(itemView: View, val menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController) {

    override fun bind(model: AdditionalProduct) {
        with(itemView) {
            super.bind(model)

            if (model.hasAnyDimension) {
                // The dimension is looked up by the id of menuController.currency, while the base
                // bind's prices use the currency from getValidCurrency.
                val lowestPrice = lowestPriceDimension(model as BaseProductModel, menuController.currency.id)
                lowestPrice?.let {
                    if (lowestPrice.isDiscounted) {
                        val discount = lowestPrice.discount.toInt()
                        showDiscountView(discount, findViewById<TextView>(R.id.discountBadgeView))
                    } else {
                        gone(findViewById<TextView>(R.id.discountBadgeView))
                    }
                } ?: gone(findViewById<TextView>(R.id.discountBadgeView))
            } else {
                if (model.isDiscounted) {
                    val discount = model.discount.toInt()
                    showDiscountView(discount, findViewById<TextView>(R.id.discountBadgeView))
                } else {
                    gone(findViewById<TextView>(R.id.discountBadgeView))
                }
            }
        }
    }

    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        visible(discountBadgeView)
        // The string resource is formatted with the integer discount as its only argument.
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

}
