/*
 * Passes a password change to the account repository from the menu controller and sends its
 * success and error results straight back to the view.
 */
package com.ralvevex.app13381.fragment.changepassword

import com.ralvevex.app13381.activity.menu.MenuController

class ChangePasswordPresenter(
        private val view: ChangePasswordContract.View,
        menuController: MenuController
) : ChangePasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        // The view's method references act as the callbacks, so this presenter does no result
        // handling of its own.
        myAccountRepository.changePassword(
                currentPassword,
                newPassword,
                coroutineContext,
                view::onPasswordChanged,
                view::onRequestError
        )
    }
}
