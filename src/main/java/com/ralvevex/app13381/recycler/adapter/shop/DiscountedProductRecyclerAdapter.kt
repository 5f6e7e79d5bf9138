/*
 * Lists discounted products, using a row layout chosen by menuController.shopTemplate. Each row is
 * bound with its product and with menuController's currency.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13381.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {
    private val productList = ArrayList<DiscountedProductModel>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder {
        return ItemDiscountedProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getDiscountedProductItemLayoutId()))
    }

    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int) {
        // The currency is read from menuController at each bind, so rows rebound later show
        // whatever currency it holds at that moment.
        itemDiscountedProductViewHolder.bind(productList[position], menuController.currency)
    }

    override fun getItemCount(): Int = productList.size

    /**
     * Despite its name, this method replaces the current products instead of adding to them, and
     * then redraws every row.
     */
    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.run {
            clear()
            addAll(productModels)
        }
        notifyDataSetChanged()
    }

}
