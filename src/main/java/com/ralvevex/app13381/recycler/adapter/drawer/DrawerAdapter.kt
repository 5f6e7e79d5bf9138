/*
 * Shows a fixed list of drawer items and leaves holder creation to the menu template that the menu
 * controller holds. updateItemCounter changes the counter of an item in place and refreshes only
 * that row.
 */
package com.ralvevex.app13381.recycler.adapter.drawer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.DrawerItem
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(private val drawerItems: List<DrawerItem>,
                    private val menuController: MenuController)
    : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            menuController.menuTemplate.drawerViewHolder(menuController, parent)

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) = holder.bind(drawerItems[position])

    override fun getItemCount() = drawerItems.size

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // first throws if no item has the type, and only the first matching item is updated.
        drawerItems.first { it.type == itemType }.apply {
            val index = drawerItems.indexOf(this)
            this.counter = counter
            notifyItemChanged(index)
        }
    }
}
