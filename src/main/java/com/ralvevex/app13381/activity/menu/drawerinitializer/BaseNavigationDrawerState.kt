/*
 * Shared base for the navigation drawer's state holders. It keeps the drawer adapter and the
 * log-out view, lets subclasses toggle log-out visibility, and forwards item counter updates to
 * the adapter.
 */
package com.ralvevex.app13381.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13381.util.extension.android.visibleIf

abstract class BaseNavigationDrawerState(
        private val adapter: DrawerAdapter?,
        private val logOutView: View) {

    abstract fun refreshUserProfile()

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.visibleIf(isVisible)
    }

    /**
     * Does nothing when the adapter is null.
     */
    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        adapter?.updateItemCounter(itemType, counter)
    }
}
