/*
 * Drawer state for the violet menu; it shows the log-out view only when the account manager can
 * restore a stored account.
 */
package com.ralvevex.app13381.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(
        adapter: DrawerAdapter?,
        logOutView: View,
        val menuController: MenuController)
    : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        setLogOutVisibility(menuController.accountManager.restoreAccount() != null)
    }
}
