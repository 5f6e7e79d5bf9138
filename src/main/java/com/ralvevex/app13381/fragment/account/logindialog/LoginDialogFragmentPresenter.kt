/*
 * Passes each dialog request to MyAccountRepository with appId and this presenter's
 * coroutineContext, and routes the results to view callbacks. Login and registration share one
 * chain: store the returned access and refresh tokens, fetch the account, save it back to the
 * server, then log the user into the session and notify the view. Any failing step in that chain
 * reports through view.onLoginError. Login-type and forgot-password requests go straight to their
 * own success and error callbacks.
 */
package com.ralvevex.app13381.fragment.account.logindialog

import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import com.ralvevex.app13381.model.account.acountmodel.Account
import timber.log.Timber

class LoginDialogFragmentPresenter(
        val view: LoginDialogContact.View,
        baseContract: BaseContract)
    : LoginDialogContact.Presenter() {

    /**
     * These values are read from baseContract once, when the presenter is built.
     */
    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager

    override fun requestLoginTypes() {
        loadLoginTypes()
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext,
                {
                    // The tokens are stored before the account chain starts, so they stay stored
                    // even if a later step calls onLoginError.
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                },
                view::onLoginError)
    }

    override fun requestForgotPassword(email: String) {
        myAccountRepository.forgotPassword(appId, email, coroutineContext, view::onForgotRequestSuccess, view::onForgotRequestError)
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext,
                {
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                },
                view::onLoginError)
    }

    internal fun loadLoginTypes() {
        Timber.d("requestLoginTypes")
        myAccountRepository.getLoginTypes(coroutineContext, view::onGetLoginTypesSuccess, view::onGetLoginTypesError)
    }

    /**
     * Fetches the account first and hands the result to requestSaveAccountSettingsToServer.
     */
    private fun saveAccount() {
        myAccountRepository.getAccount(coroutineContext,
                { requestSaveAccountSettingsToServer(it) },
                view::onLoginError)
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        myAccountRepository.saveAccount(account, coroutineContext, ::onAccountSaved, view::onLoginError)
    }

    /**
     * The session is marked logged in before the view is told about the success.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }
}
