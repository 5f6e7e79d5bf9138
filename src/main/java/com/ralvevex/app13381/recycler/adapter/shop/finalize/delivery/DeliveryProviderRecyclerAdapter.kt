/*
 * Lists delivery providers with a single highlighted choice, priced in the menu controller's
 * currency. A tap redraws the old and new rows, reports the provider to the listener, and then
 * stores the new position.
 */
package com.ralvevex.app13381.recycler.adapter.shop.finalize.delivery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13381.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder

class DeliveryProviderRecyclerAdapter(
    private val menuController: MenuController,
    private val onSelectProviderListener: (DeliveryProvider) -> Unit
) : RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

    /**
     * Starts at 0, so the first provider shows as selected before any tap and even after `addAll`
     * swaps the list.
     */
    private var lastSelectedPosition = 0
    private val deliveryProviders = ArrayList<DeliveryProvider>()

    override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
        holder.bind(
            deliveryProviders[position],
            menuController.currency,
            lastSelectedPosition == position
        )

        // The lambda captures the position at bind time. This stays correct because every change
        // to the list goes through `notifyDataSetChanged`, which rebinds every row.
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    /**
     * The second argument is the view type, not a position. It is ignored because every row uses
     * the template's single delivery-provider holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        position: Int
    ): BaseDeliveryProviderViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return menuController.shopTemplate.getDeliveryProviderViewHolder(layoutInflater, parent)
    }

    /**
     * A null list leaves the current providers and display untouched.
     */
    fun addAll(providers: ArrayList<DeliveryProvider>?) {
        providers?.run {
            deliveryProviders.clear()
            deliveryProviders.addAll(this)
            notifyDataSetChanged()
        }
    }

    /**
     * The notifications only schedule rebinds, so they can come before `lastSelectedPosition` is
     * updated: by the time the rows rebind, the new row reads as selected and the old one does
     * not.
     */
    private fun onItemClicked(position: Int) {
        selectItem(position)
        onSelectProviderListener(deliveryProviders[position])
        lastSelectedPosition = position
    }

    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
    }

    override fun getItemCount(): Int {
        return deliveryProviders.size
    }
}
