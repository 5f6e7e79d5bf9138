/*
 * Lists the products of a purchase. Unlike the sibling adapters, it lets the menu controller's
 * main template build the view holder, so the template decides which concrete holder is used.
 * setModelList copies the items and redraws all rows.
 */
package com.ralvevex.app13381.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.PurchaseAppProduct
import com.ralvevex.app13381.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

class MyPurchaseInfoProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {

    private val modelList: MutableList<PurchaseAppProduct> = ArrayList()

    /**
     * Replaces the items wholesale. Nothing is shown until this is first called.
     */
    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseInfoProductViewHolder {
        // Both the layout and the holder subclass come from the template. The adapter only relies
        // on the base holder's bindModel.
        return menuController.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }
}
