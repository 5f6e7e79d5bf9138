/*
 * Lists the components of one product and reads them directly from product.components instead of
 * keeping its own copy. Each holder receives the whole product and menuController along with its
 * component. updateSubProductFreeState switches every component between free and not free, then
 * redraws all rows.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.productdetails.component.setIsFree
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class SubProductAdapter(
        private val product: ProductModel,
        private val menuController: MenuController
) : RecyclerView.Adapter<SubProductViewHolder>() {

    fun updateSubProductFreeState(isFree: Boolean) {
        // This changes the component objects inside the product that was passed in, so every other
        // holder of that product sees the new state, which is set using the id of menuController's
        // current currency.
        product.components.forEach { it.setIsFree(isFree, menuController.currency.id) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SubProductViewHolder {
        return SubProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getProductIngredientsItemLayoutId()), product, menuController)
    }

    override fun onBindViewHolder(subProduct: SubProductViewHolder, position: Int) {
        // The count and the items both come from product.components, so they stay in step with
        // each other.
        subProduct.bind(product.components[position])
    }

    override fun getItemCount(): Int {
        return product.components.size
    }
}
