/*
 * Binds one cart row in the violet style: a delete icon wired to the inherited removal handler, a
 * nested vertical list of the picked dimension's options, and a plural-aware count of picked
 * components. The nested list gets its layout manager and adapter once in init, and onViewBind
 * fills that adapter and the count from the inherited product.
 */
package com.ralvevex.app13381.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13381.util.extension.android.visibleIf

class VioletCartViewHolder(root: View,
                           menuController: MenuController,
                           onUpdateListener: () -> Unit) :
                           BaseCartViewHolder(root, menuController, onUpdateListener) {
    private val deleteOptionIv = root.findViewById<ImageView>(R.id.delete_option_iv)
    private val optionsRv = root.findViewById<RecyclerView>(R.id.options_recycler_view)
    private val itemsCountTv = root.findViewById<TextView>(R.id.ingredients_count)
    /**
     * Passes separate violet row layouts, one for text options and one for colour options.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_violet,
            R.layout.item_color_option_violet)

    init {
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        deleteOptionIv.setOnClickListener { onRemoveFromCartClicked() }

        // A null picked dimension adds an empty list.
        recyclerAdapter.addAll(product.pickedDimension?.options.orEmpty())

        val hasComponents = product.pickedComponents.isNotEmpty()
        itemsCountTv.visibleIf(hasComponents)
        if (hasComponents) {
            val componentsCount = product.pickedComponents.size
            // getQuantityString chooses the plural form by the first count and formats the second
            // into it, so 3 components gives that form with 3 in place.
            itemsCountTv.text = root.context.resources
                    .getQuantityString(R.plurals.QUANTITY_ITEM, componentsCount, componentsCount)
        }
    }
}
