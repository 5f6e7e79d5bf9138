/*
 * Shows one delivery option in a list row: its name and its shipping price in the currency passed
 * to bind. The base class leaves selection styling empty, so subclasses override selectItem and
 * unSelectItem to mark the chosen row.
 */
package com.ralvevex.app13381.recycler.holder.shop.finalize

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13381.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13381.util.formatPrice

open class BaseDeliveryProviderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    protected val deliveryNameTv: TextView = itemView.findViewById(R.id.delivery_name)
    private val deliveryPriceTv: TextView = itemView.findViewById(R.id.deliveryPriceTv)

    private var deliveryProvider: DeliveryProvider? = null

    /**
     * Holders are recycled, so each bind must apply either the selected or the unselected style;
     * otherwise a reused row would keep the previous option's look. The price is looked up by
     * currency id, so the same provider can show different amounts per currency.
     */
    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }

        deliveryProvider = provider

        deliveryNameTv.text = provider.name
        val shippingPrice = provider.shippingPrice(currency.id)
        deliveryPriceTv.text = formatPrice(currency, shippingPrice)
    }

    protected open fun selectItem() {}

    protected open fun unSelectItem() {}

}
