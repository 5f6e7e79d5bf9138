/*
 * Substance purchase row: after the base bind, it shows the raw id and the formatted price with no
 * surrounding template text.
 */
package com.ralvevex.app13381.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13381.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    override val statusNewColor: Int = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)
    /**
     * All four statuses share the one black text color, so rows tell statuses apart by their label
     * only.
     */
    override val statusInProgressColor: Int = statusNewColor
    override val statusDeliveredColor: Int = statusNewColor
    override val statusReturnedColor: Int = statusNewColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)

        purchaseIdTv.text = model.id.toString()
        priceView.text = formatPrice(model.currency , model.price)
    }
}
