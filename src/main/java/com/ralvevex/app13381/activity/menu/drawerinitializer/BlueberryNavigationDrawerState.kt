/*
 * Drawer state returned by the initializer, tying the logout view's visibility to whether an
 * account exists.
 */
package com.ralvevex.app13381.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(adapter: DrawerAdapter,
                                     logOutView: View,
                                     val menuController: MenuController)
    : BaseNavigationDrawerState(adapter, logOutView) {

    /**
     * Shows logout only while accountManager reports an account; the initializer calls this right
     * after construction.
     */
    override fun refreshUserProfile() {
        setLogOutVisibility(menuController.accountManager.isAccountExist)
    }
}
