/*
 * Holds purchases for a RecyclerView, builds rows through the menu controller's main template, and
 * sends a tap on a row to the purchase info screen for that purchase's id. updatePurchases
 * replaces the list on a fresh load or appends a page, and deletePurchase removes one row by id,
 * telling RecyclerView only about that change.
 */
package com.ralvevex.app13381.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13381.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

class MyPurchaseListAdapter(private val menuController: MenuController): RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases = mutableListOf<PurchaseModel>()
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder {
        return menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        // The listener is set again on every bind and captures this binding's model, so a recycled
        // row opens the purchase it now shows.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goPurchaseInfo(purchaseModel.id)
        }
    }

    override fun getItemCount(): Int = purchases.size

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) {
            purchases.clear()
            purchases.addAll(modelList)
            notifyDataSetChanged()
        } else {
            purchases.addAll(modelList)
            // The start of the new range is the old size, computed as the new size minus the page
            // length.
            notifyItemRangeInserted(purchases.size - modelList.size, modelList.size)
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // Only the first purchase with a matching id is removed; an unknown id yields -1 and the
        // list stays as it is.
        purchases.indexOfFirst { it.id == purchaseId }.let {
            if (it != -1) {
                purchases.removeAt(it)
                notifyItemRemoved(it)
            }
        }
    }
    
}
