/*
 * Marks the selected delivery option by putting a selected or unselected violet icon in the left
 * slot of the name view; the zeros clear the other slots.
 */
package com.ralvevex.app13381.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app13381.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {

    override fun selectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }

}
