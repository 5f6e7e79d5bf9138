/*
 * Substance wish row uses a three-dots popup menu instead of swipe; choosing the delete item posts
 * a WishDeleteEvent for the bound model on the default EventBus.
 */
package com.ralvevex.app13381.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13381.model.history.WishModel
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.showPopup

import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView: ImageView = root.findViewById(R.id.menu_button)

    init {
        threeDotsMenuView.setOnClickListener {
            showPopup(R.menu.menu_item_my_wish_substance, it, PopupMenu.OnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.menu_item_delete) {
                    EventBus.getDefault().post(WishDeleteEvent(wishModel))
                }
                // Returning false reports the menu click as not consumed by this listener.
                false
            }, menuItemsVisibility())
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        threeDotsMenuView.visible()
    }

    /**
     * Each Triple pairs a menu item id with a flag for showPopup; only the delete item is listed
     * here, with true and a null third element.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, Nothing?>> {
        return listOf(
            Triple(R.id.menu_item_delete, true, null)
        )
    }
}
