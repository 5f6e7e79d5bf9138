/*
 * Signs a user in through a chain of repository calls: login stores the returned access and
 * refresh tokens, then the account is fetched, then the user is logged into the session, the
 * device is registered for push, and the view is told of success. A failure in login or in the
 * account fetch reaches the view as a login error, while push registration results are ignored.
 * All calls share the presenter's coroutine context.
 */
package com.ralvevex.app13381.fragment.account.login

import android.content.Context
import android.content.SharedPreferences
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.network.repository.AppConfigRepository
import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13381.util.getDeviceId
import timber.log.Timber

class LoginPresenter(private val view: LoginContract.View,
                     private val context: Context,
                     baseContract: BaseContract) : LoginContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager
    private val appConfigRepository: AppConfigRepository = baseContract.appConfigRepository
    private val sharedPreferences: SharedPreferences = baseContract.sharedPreferences

    /**
     * Runs only after the account fetch succeeds, and the session login happens before the view
     * callback.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        sendRegistrationToServer()
        view.onLoginSuccess()
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext,
                { model ->
                    accountManager.storeToken(model.accessToken, model.refreshToken)
                    // The account fetch starts only after the tokens are stored.
                    saveAccount()
                },
                { errorId, errorMsg -> view.onLoginError(errorId, errorMsg) })
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // A missing token, or a null from the preferences, becomes an empty string, so
        // registration is still sent.
        val token = sharedPreferences.getString("fire_base_token", "") ?: ""
        val registerGcmDeviceModel =
                RegisterGcmDeviceModel(token, deviceId)
        // Both callbacks are empty, so a failed registration does not change the login result.
        appConfigRepository.registerFcmDevice(registerGcmDeviceModel, coroutineContext,
                {  },
                { _, _ -> })
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(coroutineContext,
                { onAccountSaved(it) },
                {errorId, errorMsg -> view.onLoginError(errorId, errorMsg) })
    }

    override fun requestLoginTypes() {
        myAccountRepository.getLoginTypes(coroutineContext,
                { types -> view.onGetLoginTypesSuccess(types) },
                { errorId, errorMsg -> view.onGetLoginTypesError(errorId, errorMsg) })
    }
}
