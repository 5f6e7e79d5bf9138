/*
 * Cart row that lists the picked dimension's options and offers removal through a popup menu
 * anchored on the delete icon. The popup and the option adapter are built once per holder, while
 * each bind re-attaches the icon's click listener and passes the current product's options to the
 * adapter.
 */
package com.ralvevex.app13381.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

class SubstanceCartViewHolder(root: View,
                              menuController: MenuController,
                              onUpdateListener: () -> Unit) :
        BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionBtn: ImageView by view(R.id.delete_option_iv)

    private val optionsRv: RecyclerView by view(R.id.options_recycler_view)

    private val divider: View by view(R.id.divider)

    /**
     * Anchored on deleteOptionBtn, so that view is looked up when the holder is built.
     */
    private val popupMenu = PopupMenu(root.context, deleteOptionBtn)

    /**
     * Takes one layout for text options and one for colour options.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(
            R.layout.item_text_option_substance,
            R.layout.item_color_option_substance)

    /**
     * Only the delete item acts, yet every item click reports itself handled by returning true.
     */
    private val onMenuItemClickListener = PopupMenu.OnMenuItemClickListener {
        when (it.itemId) {
            R.id.delete_product_item -> onRemoveFromCartClicked()
        }
        true
    }

    init {
        popupMenu.apply {
            menuInflater.inflate(R.menu.menu_delete_product, popupMenu.menu)
            setOnMenuItemClickListener(onMenuItemClickListener)
        }
        with(optionsRv) {
            layoutManager = LinearLayoutManager(optionsRv.context)
            adapter = recyclerAdapter
        }
    }

    override fun onViewBind() {
        deleteOptionBtn.setOnClickListener {
            popupMenu.show()
        }

        // The adapter gets options only when a dimension was picked. Otherwise it is left
        // empty.
        recyclerAdapter.addAll(product.pickedDimension?.options.orEmpty())

        // The divider shows only when the product has picked components.
        divider.visibleIf(product.pickedComponents.isNotEmpty())
    }

}
