/*
 * Keeps the drawer's profile view and log-out visibility in step with the account restored by the
 * menu controller's account manager; the base class receives the adapter and log-out view.
 */
package com.ralvevex.app13381.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13381.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(adapter: DrawerAdapter,
                                     private val userProfileView: SubstanceDrawerUserProfileView?,
                                     logOutView: View,
                                     val menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        val userAccount = menuController.accountManager.restoreAccount()
        setLogOutVisibility(userAccount != null)
        setUserProfile(userAccount)
    }

    private fun setUserProfile(account: Account?) {
        userProfileView?.also {
            // A non-null account is passed to setUserAccount; a null account leads to
            // setNoUserAccount instead.
            if (account?.also(it::setUserAccount) == null) {
                it.setNoUserAccount()
            }
        }
    }
}
