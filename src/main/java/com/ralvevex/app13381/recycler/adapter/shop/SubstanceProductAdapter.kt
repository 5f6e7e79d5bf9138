/*
 * Shows the filtered products in the substance row layout. Storage and filtering come from
 * FilterableProductsListAdapter, and each row is a SubstanceProductViewHolder that also receives
 * menuController.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class SubstanceProductAdapter(private val menuController: MenuController)
    : FilterableProductsListAdapter<SubstanceProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProductViewHolder {
        return SubstanceProductViewHolder(parent.inflate(R.layout.item_product_substance), menuController)
    }

    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        // getItem indexes the filtered list, so positions follow the current query.
        holder.bind(getItem(position))
    }
}
