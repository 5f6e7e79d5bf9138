/*
 * Sends a forgot-password request for the given email through the account repository, using the
 * repository and app id taken from the menu controller when the presenter is built.
 */
package com.ralvevex.app13381.fragment.account.forgotpassword

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import timber.log.Timber

class ForgotPasswordPresenter(private val view: ForgotPasswordContract.View,
                              menuController: MenuController) : ForgotPasswordContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId: Int = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")
        // Both callbacks only pass results on to the view, and the email is forwarded exactly as
        // given.
        myAccountRepository.forgotPassword(appId, email, coroutineContext,
                { view.onForgotRequestSuccess() },
                { errorId, errorMsg -> view.onForgotRequestError(errorId, errorMsg) })
    }
}
