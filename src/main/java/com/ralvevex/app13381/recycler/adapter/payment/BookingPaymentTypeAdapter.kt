/*
 * Payment-type list for booking, with rows built by the MenuController's booking template.
 * Selection and click reporting are inherited from BasePaymentTypeAdapter.
 */
package com.ralvevex.app13381.recycler.adapter.payment

import android.view.ViewGroup

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(menuController: MenuController,
                                onPaymentTypeClickListener: (Int) -> Unit) :
    BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    /**
     * The second argument is the view type. It is ignored, as every row uses one kind of holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)
    }

}
