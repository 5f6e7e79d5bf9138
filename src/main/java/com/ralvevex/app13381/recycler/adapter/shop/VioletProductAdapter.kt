/*
 * Shows a filterable product list in a RecyclerView. Each row is an EssentialProductViewHolder
 * inflated from item_product_violet and given the shared MenuController, and rows are filled from
 * the items the base adapter returns.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class VioletProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        return EssentialProductViewHolder(parent.inflate(R.layout.item_product_violet), menuController)
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        // getItem is inherited from FilterableProductsListAdapter, and the holder binds whatever
        // item it returns for this position.
        val itemProduct = getItem(position)
        holder.bind(itemProduct)
    }
}
