/*
 * Lists the products of a purchase, using the ingredient-row layout from the menu controller's
 * main template. setModelList replaces the adapter's own copy of the items and redraws all rows.
 * Each holder also receives the menu controller.
 */
package com.ralvevex.app13381.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.PurchaseAppProduct
import com.ralvevex.app13381.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    private val modelList: MutableList<PurchaseAppProduct> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPurchaseInfoIngredientViewHolder {
        // The layout id comes from the template, not from viewType, so every row looks the same.
        return MyPurchaseInfoIngredientViewHolder(parent.inflate(menuController.mainTemplate.getPurchaseInfoProductIngredientLayoutId()),
                menuController)
    }

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Copies the items instead of keeping the caller's list. A full notifyDataSetChanged follows
     * because no per-item diff is computed.
     */
    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
