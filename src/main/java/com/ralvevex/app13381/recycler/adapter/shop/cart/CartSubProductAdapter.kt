/*
 * Lists a cart item's components as IngredientCartViewHolder rows, with the row layout id taken
 * from the MenuController's shop template. Every holder receives the same
 * CartComponentRemovedEvent.Builder instance passed to the adapter. The component list is fixed at
 * construction.
 */
package com.ralvevex.app13381.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13381.model.shop.productdetails.component.Component
import com.ralvevex.app13381.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class CartSubProductAdapter(private val components: List<Component>,
                            private val menuController: MenuController,
                            private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder) : RecyclerView.Adapter<IngredientCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientCartViewHolder {
        // The layout id is looked up each time a holder is created, so rows follow whatever the
        // template returns at that moment.
        val ingredientCartItemLayoutId = menuController.shopTemplate.getIngredientCartItemLayoutId()
        return IngredientCartViewHolder(parent.inflate(ingredientCartItemLayoutId), menuController, cartSubProductRemovedBuilder)
    }

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) {
        holder.bind(components[position])
    }

    /**
     * This reports the size of the list held since construction, and the adapter itself never
     * sends change notifications.
     */
    override fun getItemCount(): Int {
        return components.size
    }
}
