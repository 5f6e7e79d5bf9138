/*
 * Shows additional services as rows that can be toggled on and off, with a parallel list of
 * Boolean flags where index i holds the selection state of service i. Row views come from the menu
 * controller's booking template. A tap flips that row's flag, redraws the row and reports the
 * service id with its new state to the callback. Replacing the list or calling unSelectAll resets
 * every flag to false and redraws everything, without calling the callback.
 */
package com.ralvevex.app13381.recycler.adapter.booking.service.additionalservice

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.AdditionalService
import com.ralvevex.app13381.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

class AdditionalServiceAdapter(private val menuController: MenuController,
                               private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit) :
    RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val additionalServices = ArrayList<AdditionalService>()
    /**
     * Always rebuilt together with additionalServices, so both lists have the same size and the
     * same index order.
     */
    private val selectedItems = ArrayList<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder {
        return menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        holder.bind(additionalServices[position], selectedItems[position])
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is flipped before the callback runs, so the Boolean it receives is the
                // new state: a row that was false reports (id, true).
                selectedItems[position] = !selectedItems[position]
                notifyItemChanged(position)
                onAdditionalServiceItemClickListener.invoke(additionalServices[position].id, selectedItems[position])
            }
        })
    }

    override fun getItemCount() = additionalServices.size

    /**
     * Copies the items into the adapter's own list and adds one false flag per service, so any
     * earlier selection is dropped.
     */
    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        this.additionalServices.clear()
        this.additionalServices.addAll(additionalServices)
        selectedItems.clear()
        this.additionalServices.forEach {
            selectedItems.add(false)
        }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedItems.clear()
        additionalServices.forEach {
            selectedItems.add(false)
        }
        notifyDataSetChanged()
    }
}
