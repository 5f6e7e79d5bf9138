/*
 * Base holder for payment-type rows in a RecyclerView: the button shows the provider's name, and
 * bind hands the selected or unselected look to subclass hooks that change only styling.
 */
package com.ralvevex.app13381.recycler.holder.payment

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(itemView: View, protected val menuController: MenuController) :
        RecyclerView.ViewHolder(itemView) {

    protected val paymentTypeBtn: Button = itemView.findViewById(R.id.payment_type_btn)

    /**
     * Each call runs exactly one of the two hooks, so a recycled holder is reset when both hooks
     * set the same properties.
     */
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.name
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }

    abstract fun selectItem()

    abstract fun unSelectItem()

}
