/*
 * Connects the view to the account repository on the presenter's coroutineContext. externalLogin
 * turns a provider token into app tokens and passes them to onTokensReceived, which calls
 * getAccount back. Both calls report failures through onLoginError.
 */
package com.ralvevex.app13381.fragment.account.websociallogin

import com.ralvevex.app13381.activity.base.BaseContract

class WebSocialLoginPresenter(
    val view: WebSocialLoginContract.View,
    private val baseContract: BaseContract): WebSocialLoginContract.Presenter() {

    override fun getAccount() {
        baseContract.myAccountRepository.getAccount(coroutineContext,
            view::onLoginSuccess, view::onLoginError)
    }

    override fun externalLogin(accessToken: String, loginProvider: String) {
        baseContract.myAccountRepository.externalLogin(accessToken, loginProvider, coroutineContext,
            { view.onTokensReceived(it.accessToken, it.refreshToken) },
            view::onLoginError)
    }
}
