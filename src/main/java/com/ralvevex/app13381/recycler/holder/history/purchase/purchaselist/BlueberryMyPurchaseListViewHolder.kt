/*
 * Blueberry purchase row: it resolves a distinct color for each status from resources once per
 * holder. After the base bind, it renders the id and total price through string templates.
 */
package com.ralvevex.app13381.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13381.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    override val statusNewColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    override val statusInProgressColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    override val statusDeliveredColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    override val statusReturnedColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    override fun bind(model: PurchaseModel) {
        super.bind(model)

        // The id is converted to a string and inserted into the R.string.ID template rather than
        // shown bare.
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, model.id.toString())
        // formatPrice first combines currency and price, and that text then fills the
        // PURCHASE_TOTAL_PRICE_BLUEBERRY template.
        priceView.text =
            priceView.context.getString(R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY, formatPrice(model.currency, model.price))
    }
}
