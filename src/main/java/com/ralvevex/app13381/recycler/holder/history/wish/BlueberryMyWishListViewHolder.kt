/*
 * Blueberry wish row adds swipe-to-delete: the delete container posts a WishDeleteEvent for the
 * bound model on the default EventBus and leaves removal to its subscribers.
 */
package com.ralvevex.app13381.recycler.holder.history.wish

import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13381.model.history.WishModel

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {

    private val deleteView: View = root.findViewById(R.id.delete_container)
    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)

    init {
        deleteView.setOnClickListener {
            EventBus.getDefault().post(WishDeleteEvent(wishModel))
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Reset on every bind so that swipe state from the item previously shown in this recycled
        // row does not carry over.
        ramblerSwipeLayout.reset()
    }
}
