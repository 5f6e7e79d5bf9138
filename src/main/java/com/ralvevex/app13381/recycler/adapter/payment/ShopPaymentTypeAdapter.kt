/*
 * Payment-type list for the shop, with rows built by the MenuController's shop template. Selection
 * and click reporting are inherited from BasePaymentTypeAdapter.
 */
package com.ralvevex.app13381.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(menuController: MenuController,
                             onPaymentTypeClickListener: (Int) -> Unit) :
    BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    /**
     * The template gets an inflater taken from the parent's context, along with the parent itself.
     * The view-type argument goes unused.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.shopTemplate.createPaymentTypeViewHolder(
            LayoutInflater.from(viewGroup.context), viewGroup, menuController)
    }

}
