/*
 * Presenter for the settings screen that loads account settings, converts between spinner
 * positions and currency ids, and saves edited settings. Loading reads the settings from the
 * account held by the account manager when one exists, and otherwise fetches them over the
 * network. Saving first sends the settings to the server. Only after that succeeds does it write
 * them to the local repository, update the stored account and notify the view.
 */
package com.ralvevex.app13381.fragment.account.mysettings

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import com.ralvevex.app13381.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13381.model.account.AccountSettings
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.tool.CurrenciesManager

import timber.log.Timber

class MySettingsPresenter(private val view: MySettingsContract.View, menuController: MenuController)
        : MySettingsContract.Presenter() {

    /**
     * Created lazily on the first successful save and registered with addCloseable, so the
     * presenter's closing releases it.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null
    private val myAccountRepository : MyAccountRepository = menuController.myAccountRepository
    private val accountManager = menuController.accountManager
    private val currenciesManager : CurrenciesManager = menuController.currenciesManager
    private val appIdStorage = menuController.appIdStorage
    private val serverScreenTitle: String = menuController.menuConfigStorage
            .findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS)

    /**
     * The app locale may be changed only while no app id is stored.
     */
    override fun canChangeAppLocale() = !appIdStorage.isStored()

    override fun serverScreenTitle(): String = serverScreenTitle

    override fun currencyCodes(): List<String> = currenciesManager.currencyCodes()

    override fun toSpinnerId(currencyId: Int): Int = currenciesManager.toZeroId(currencyId)

    /**
     * With an empty currency list, spinner positions map to nothing, so the account's existing
     * currency id is kept unchanged.
     */
    override fun toCurrencyId(accountCurrencyId: Int, spinnerSelectionPos: Int): Int {
        return if (!currenciesManager.isCurrenciesEmpty()) {
            currenciesManager.toCurrencyId(spinnerSelectionPos)
        } else {
            accountCurrencyId
        }
    }

    private fun requestSaveAccountSettingsToRealm(accountSettings: AccountSettings) {
        if(accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
            addCloseable(accountSettingsRepository!!)
        }
        // The null check above ensures the repository is created and registered for closing only
        // once.
        accountSettingsRepository!!.add(accountSettings)
    }

    private fun onSaveAccountSuccess(accountSettings: AccountSettings) {
        // Updating the cached account matters because requestGetAccountSettings reads from it
        // whenever an account exists, so the next load shows the new settings.
        if(accountManager.isAccountExist) {
            val account = accountManager.restoreAccount()
            if (account != null) {
                account.accountSettings = accountSettings
                accountManager.storeAccount(account)
            }
        }
        view.onSaveAccountSuccess()
    }

    override fun requestSaveAccountSettings(accountSettings: AccountSettings, deviceId: String) {
        // On failure nothing is stored locally and the view receives onGetAccountError.
        myAccountRepository.setSettings(body = accountSettings, deviceId = deviceId, coroutineContext = coroutineContext, onSuccess = {
            requestSaveAccountSettingsToRealm(accountSettings)
            onSaveAccountSuccess(accountSettings)
        }, onFailed = view::onGetAccountError)
    }

    override fun requestGetAccountSettings(deviceId: String) {
        Timber.d("requestGetAccountSettings")

        // When an account is stored, no network request is made and its settings, which may be
        // null, go straight to the view.
        if(accountManager.isAccountExist) {
            val account = accountManager.restoreAccount()
            view.onGetAccountSuccess(account?.accountSettings, currenciesManager.isCurrenciesEmpty(), isOneCurrency())
        } else {
            myAccountRepository.getSettings(deviceId, coroutineContext, {
                view.onGetAccountSuccess(it, currenciesManager.isCurrenciesEmpty(), isOneCurrency())
            }, view::onGetAccountError)
        }
    }

    private fun isOneCurrency(): Boolean {
        val currencies = currencyCodes()
        // An empty list also counts as one currency, so 0 codes gives true and 2 codes gives
        // false.
        return currencies.size <= 1
    }
}
