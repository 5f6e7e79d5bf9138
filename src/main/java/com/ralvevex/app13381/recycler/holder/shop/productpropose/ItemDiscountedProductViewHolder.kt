/*
 * Shows one discounted product row: the product's name and the amount its discount saves,
 * formatted in the given currency.
 */
package com.ralvevex.app13381.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.formatDiscountedPrice

class ItemDiscountedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv by view<TextView>(R.id.discounted_product_name_tv)
    private val discountedValueTv by view<TextView>(R.id.discounted_value_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        with(productModel) {
            discountedProductNameTv.text = name
            // The value shown is the difference between the prices, not the new price: oldPrice 10
            // and newPrice 7 display a formatted 3.
            discountedValueTv.text = formatDiscountedPrice(currency, oldPrice - newPrice)
        }
    }
}
