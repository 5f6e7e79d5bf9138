/*
 * Signs a user up in a chain of asynchronous repository calls. registerUser sends the credentials,
 * stores the returned tokens and then fetches the account. When the account arrives, the user is
 * logged in, the view is told and the device is registered for push messages. A failure in
 * registration or in the account fetch goes to view.onRegisterError. The result of the push
 * registration is ignored either way.
 */
package com.ralvevex.app13381.fragment.account.signup

import android.content.Context

import com.ralvevex.app13381.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13381.util.getDeviceId

import timber.log.Timber

class SignUpPresenter(val view: SignUpContract.View, val context: Context, menuController: MenuController) : SignUpContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId
    private val accountManager = menuController.accountManager
    private val appConfigRepository = menuController.appConfigRepository
    private val sharedPreferences = menuController.sharedPreferences

    /**
     * Runs only after the account fetch succeeds. The session is logged in before the view is
     * notified, and the push registration starts last.
     */
    private fun onRegisterSuccess(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
        sendRegistrationToServer()
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext, { tokenModel ->
            accountManager.storeToken(tokenModel.accessToken, tokenModel.refreshToken)
            saveAccount()
        }, view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(coroutineContext, ::onRegisterSuccess, view::onRegisterError)
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // An absent key and a stored null both give an empty registration id. The request is still
        // sent with it.
        val registrationId = sharedPreferences.getString("fire_base_token", "") ?: ""
        val registerData = RegisterGcmDeviceModel(registrationId, deviceId)
        // Both callbacks are empty, so a failed push registration never reaches the view and never
        // undoes the sign-up.
        appConfigRepository.registerFcmDevice(registerData, coroutineContext, { /* do nothing */ }, { errorId, error -> /* do nothing */ })
    }
}
