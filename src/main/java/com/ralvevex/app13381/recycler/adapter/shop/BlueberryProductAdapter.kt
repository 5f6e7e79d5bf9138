/*
 * Shows the filtered products in the blueberry row layout. Storage and filtering come from
 * FilterableProductsListAdapter, and each row is an EssentialProductViewHolder that also receives
 * menuController.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class BlueberryProductAdapter(
        private val menuController: MenuController
) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        return EssentialProductViewHolder(parent.inflate(R.layout.item_product_blueberry), menuController)
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        // The position refers to the filtered list, not the full one.
        holder.bind(getItem(position))
    }
}
