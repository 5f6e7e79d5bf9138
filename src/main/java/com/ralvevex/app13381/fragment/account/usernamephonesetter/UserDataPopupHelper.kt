/*
 * Decides whether a feed request goes out directly or the user must first enter contact data.
 */
package com.ralvevex.app13381.fragment.account.usernamephonesetter

import androidx.fragment.app.FragmentManager

import com.ralvevex.app13381.activity.menu.MenuController

object UserDataPopupHelper {
    fun showEnterUserDataPopupIfNecessary(feedMessage: String, menuController: MenuController,
                                                  fragmentManager: FragmentManager, makeRequestCallback: MakeRequestCallback) {
        // With no account, or with both a first name and a phone number, the request is made at
        // once; the last name is not checked. When the popup is shown, the callback is not called
        // here.
        if (menuController.accountManager.isAccountExist) {
            // The !! relies on isAccountExist having just returned true.
            val account = menuController.accountManager.restoreAccount()!!
            if (account.firstName.isNullOrEmpty()
                    || account.phoneNumber.isNullOrEmpty()) {
                menuController.mainTemplate.createUserNamePhonePopup().show(fragmentManager,
                        BaseUserDataInputDialog.TAG)
            } else {
                makeRequestCallback.makeRequest(feedMessage)
            }
        } else {
            makeRequestCallback.makeRequest(feedMessage)
        }
    }
}
