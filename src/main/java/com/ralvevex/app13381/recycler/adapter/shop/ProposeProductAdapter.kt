/*
 * Lists additional products suggested alongside a product. menuController.shopTemplate creates the
 * holders, so the template decides the row layout and the holder class, and the adapter only
 * supplies each product to bind.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13381.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(
        private val menuController: MenuController
): RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = ArrayList<AdditionalProduct>()

    /**
     * This replaces every current suggestion with the given ones and redraws all rows.
     */
    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.run {
            clear()
            addAll(additionalProducts)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        // getItemViewType is not overridden, so every row shares one view type and comes from this
        // single template call.
        return menuController.shopTemplate.getProposeProductViewHolder(LayoutInflater.from(parent.context), parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int) {
        val product = products[position]
        holder.bind(product)
    }

    override fun getItemCount(): Int = products.size

}
