/*
 * Cart row with a swipe layout, whose remove button takes the product out of the cart through the
 * base class.
 */
package com.ralvevex.app13381.recycler.holder.shop.cart

import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder(root: View,
                              menuController: MenuController,
                              onUpdateListener: () -> Unit)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        root.findViewById<View>(R.id.removeFromCartButton).setOnClickListener { onRemoveFromCartClicked() }
    }

    override fun onViewBind() {
        // A recycled holder may have been left swiped, so each bind resets the swipe layout before
        // showing another product.
        itemView.findViewById<SwipeLayout>(R.id.cartProductSwipeLayout).reset()
    }

}
