/*
 * Defines the web social login contract. The presenter fetches the account or logs in with an
 * external provider's access token. The view receives the account, an error id and message, or an
 * access and refresh token pair.
 */
package com.ralvevex.app13381.fragment.account.websociallogin

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.account.acountmodel.Account

interface WebSocialLoginContract {

    abstract class Presenter : BasePresenter() {
        abstract fun getAccount()
        abstract fun externalLogin(accessToken: String, loginProvider: String)
    }

    interface View {
        fun onLoginSuccess(account: Account)
        fun onLoginError(errorId: Int?, errorMsg: String?)
        fun onTokensReceived(accessToken: String, refreshToken: String)
    }
}
