/*
 * Implements the menu presenter on top of collaborators read from the view when it is constructed.
 * Each Realm repository is created on first use and passed to addCloseable once, so later calls
 * reuse it. The language code is computed once and cached, while restoreCart and storeCart move
 * the cart between ProductCartManager and the cart repository.
 */
package com.ralvevex.app13381.activity.menu

import android.content.Context
import com.ralvevex.app13381.AppIdStorage
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.AppConfigStorage
import com.ralvevex.app13381.component.network.repository.AppConfigRepository
import com.ralvevex.app13381.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13381.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app13381.model.account.AccountSettings
import com.ralvevex.app13381.model.push.UnregisterDeviceModel
import com.ralvevex.app13381.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13381.model.tool.ProductCartManager
import com.ralvevex.app13381.util.getDeviceId
import java.util.Locale

class MenuPresenter(view: MenuContract.View) : MenuContract.Presenter() {

    private val appConfigRepository: AppConfigRepository = view.appConfigRepository
    private val accountManager: AccountManager = view.accountManager
    private val myCartManager: ProductCartManager = view.productCartManager
    private val appIdStorage: AppIdStorage = view.appIdStorage
    private val appConfigStorage: AppConfigStorage = view.appConfigStorage

    /**
     * Null until first needed; requestGetAccountSettingsFromRealm and the cart methods create them
     * on demand.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null
    private var myCartRealmRepository: ProductCartRealmRepository? = null

    // Resolved once: account language, then stored settings, then app/device locale
    private val langCode: String by lazy {
        // Read before the when, so the settings repository is opened even when an account exists
        // and this result goes unused.
        val accountSettings = requestGetAccountSettingsFromRealm()
        when {
            // Example: a logged-in account whose language has no short name yields "en"; with no
            // account and no stored settings, a device set to German yields "de" unless
            // isKramerApp is set.
            accountManager.isAccountExist -> accountManager.restoreAccount()?.accountSettings?.language?.languageShortName
                    ?: "en"
            accountSettings == null ->
                if (appConfigStorage.isKramerApp) Locale.ENGLISH.language
                else Locale.getDefault().language
            else -> accountSettings.language?.languageShortName ?: "en"
        }
    }

    override fun requestUnregisterDeviceToken(context: Context) {
        val unregisterDeviceId = getDeviceId(context)
        val unregisterDeviceRequest = UnregisterDeviceModel(unregisterDeviceId)
        // Both callbacks log the user out locally, so the session ends whatever the server
        // answers.
        appConfigRepository.unRegisterDevice(unregisterDeviceRequest, coroutineContext,
                onSuccess = { LoggedUserSessionHelper.logOutUser(accountManager) },
                onFailed = { _, _ -> LoggedUserSessionHelper.logOutUser(accountManager) })
    }

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
            addCloseable(accountSettingsRepository!!)
        }
        return accountSettingsRepository?.first()
    }

    override fun getLanguageCode(): String? {
        return langCode
    }

    override fun getCanChangeAppLocale(): Boolean {
        // Locale changes are allowed only while appIdStorage has nothing stored.
        return !appIdStorage.isStored()
    }

    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository()
            addCloseable(myCartRealmRepository!!)
        }
        val myCartStorageModel = myCartRealmRepository?.first()
        // With no stored cart, the in-memory cart is left as it is.
        if (myCartStorageModel != null) {
            myCartManager.setCart(myCartStorageModel.productModels)
        }
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository()
            addCloseable(myCartRealmRepository!!)
        }
        // Snapshot of the cart contents at call time.
        val myCartStorageModel = ProductCartStorageModel().apply { productModels = myCartManager.cart() }
        myCartRealmRepository?.add(myCartStorageModel)
    }

}
