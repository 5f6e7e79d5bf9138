/*
 * Gives every screen its injected repositories, storages and helpers, plus templates, brand colors
 * and the app id that are built on first read from the app style, menu config and app id storage.
 * Injection runs in onCreate before super.onCreate, and all later lifecycle steps rely on it.
 * onResume registers the activity as current on MainApplication and starts a session timer.
 * onPause clears that registration if this activity still holds it and adds the elapsed time to
 * the marketing popup config. The derived values share one ResettableLazyManager that disposeCache
 * resets along with the config storages' caches.
 */
package com.ralvevex.app13381.activity.base

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.AppIdStorage
import com.ralvevex.app13381.MainApplication
import com.ralvevex.app13381.R
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.AppConfigStorage
import com.ralvevex.app13381.component.MenuConfigStorage
import com.ralvevex.app13381.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13381.component.network.ImageDownloader
import com.ralvevex.app13381.component.network.repository.AddonRepository
import com.ralvevex.app13381.component.network.repository.AppConfigRepository
import com.ralvevex.app13381.component.network.repository.BookingRepository
import com.ralvevex.app13381.component.network.repository.ChatRepository
import com.ralvevex.app13381.component.network.repository.EventRepository
import com.ralvevex.app13381.component.network.repository.FeedRepository
import com.ralvevex.app13381.component.network.repository.FeedbackRepository
import com.ralvevex.app13381.component.network.repository.FileRepository
import com.ralvevex.app13381.component.network.repository.GalleryRepository
import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import com.ralvevex.app13381.component.network.repository.ShopRepository
import com.ralvevex.app13381.component.notification.NotificationHandler
import com.ralvevex.app13381.component.stat.LoginPopupConfig
import com.ralvevex.app13381.component.stat.MarketingPopupConfig
import com.ralvevex.app13381.component.stat.UnreadMessagesConfig
import com.ralvevex.app13381.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13381.model.account.AccountSettings
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.template.TemplateFactory
import com.ralvevex.app13381.model.tool.CurrenciesManager
import com.ralvevex.app13381.model.tool.ProductCartManager
import com.ralvevex.app13381.util.ResettableLazyManager
import com.ralvevex.app13381.util.resettableLazy
import javax.inject.Inject
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), BaseContract {

    /**
     * Each injected field overrides a BaseContract member, so code working through BaseContract
     * reads these same instances.
     */
    @Inject
    override lateinit var appConfigRepository: AppConfigRepository

    @Inject
    override lateinit var addonRepository: AddonRepository

    @Inject
    override lateinit var myAccountRepository: MyAccountRepository

    @Inject
    override lateinit var feedbackRepository: FeedbackRepository

    @Inject
    override lateinit var accountManager: AccountManager

    @Inject
    override lateinit var appConfigStorage: AppConfigStorage

    @Inject
    override lateinit var menuConfigStorage: MenuConfigStorage

    @Inject
    override lateinit var feedRepository: FeedRepository

    @Inject
    override lateinit var eventRepository: EventRepository

    @Inject
    override lateinit var galleryRepository: GalleryRepository

    @Inject
    override lateinit var chatRepository: ChatRepository

    @Inject
    override lateinit var currenciesManager: CurrenciesManager

    @Inject
    override lateinit var imageDownloader: ImageDownloader

    @Inject
    override lateinit var fileRepository: FileRepository

    @Inject
    override lateinit var bookingRepository: BookingRepository

    @Inject
    override lateinit var notificationHandler: NotificationHandler

    @Inject
    override lateinit var shopRepository: ShopRepository

    @Inject
    override lateinit var productCartManager: ProductCartManager

    @Inject
    override lateinit var appIdStorage: AppIdStorage

    @Inject
    override lateinit var loginPopupConfig: LoginPopupConfig

    @Inject
    override lateinit var likeStorage: LikesConterSharePrefStorage

    @Inject
    override lateinit var marketingPopupConfig: MarketingPopupConfig

    @Inject
    override lateinit var sharedPreferences: SharedPreferences

    @Inject
    override lateinit var unreadMessagesConfig: UnreadMessagesConfig

    /**
     * Every resettableLazy delegate below is bound to this one manager, so the single reset call
     * in disposeCache covers them all.
     */
    private val resettableLazyManager = ResettableLazyManager()

    override val feedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.getFeedTemplateType())
    }

    /**
     * Built from the main template type rather than the feed template type that feedTemplate uses.
     */
    override val profileFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.getMainTemplateType())
    }

    override val shopTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createShopTemplate(appConfigStorage.appStyle.getShopTemplateType())
    }

    override val galleryTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createGalleryTemplate(appConfigStorage.appStyle.getGalleryTemplateType())
    }

    /**
     * Unlike the other templates, this one comes from the menu config, not the app style.
     */
    override val menuTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMenuTemplate(menuConfigStorage.menuConfig.getMenuType())
    }

    override val bookingTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createBookingTemplate(appConfigStorage.appStyle.getBookingTemplateType())
    }

    override val mainTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMainTemplate(appConfigStorage.appStyle.getMainTemplateType())
    }

    /**
     * Takes the main template type, while privateLoginTemplate below takes the dedicated login
     * template type.
     */
    override val loginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createLoginTemplate(appConfigStorage.appStyle.getMainTemplateType())
    }

    override val privateLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createPrivateLoginTemplate(appConfigStorage.appStyle.getLoginTemplateType())
    }

    /**
     * The brand values come from the menu config, so a menu config change shows up here only after
     * disposeCache resets them.
     */
    override val brandColor by resettableLazy(resettableLazyManager) { menuConfigStorage.menuConfig.parsedColor() }

    override val brandColors by resettableLazy(resettableLazyManager) { menuConfigStorage.menuConfig.getAppColors() }

    override val brandGradient by resettableLazy(resettableLazyManager) { menuConfigStorage.menuConfig.gradient() }

    /**
     * Cached after the first read and cleared by disposeCache like the templates.
     */
    override val appId: Int by resettableLazy(resettableLazyManager) { appIdStorage.getAppId() }

    private var primaryColor: Int = 0
    private lateinit var mainApplication: MainApplication

    /**
     * Milliseconds at the last onResume; onPause subtracts it to get how long the screen was in
     * the foreground.
     */
    private var sessionStartTime: Long = 0

    /**
     * Created on the first currency read and reused after that; it stays null if currency is never
     * read, which is why onDestroy closes it with a safe call.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    /**
     * Recomputed on every read, in this order: the logged-in account's currency id, then the
     * locally stored settings' currency id, then the default. For example, with no account and no
     * stored settings, both branches fall through to getDefault. The stored settings are loaded
     * even when an account exists, and the !! calls throw if an existing account restores as null
     * or has no settings.
     */
    override val currency: Currency get() {
        var result: Currency
        val accountSettings = requestGetAccountSettingsFromRealm()
        result = if (accountManager.isAccountExist) {
            val account: Account = accountManager.restoreAccount()!!
            currenciesManager.findById(account.accountSettings!!.currencyId)
        } else {
            if (accountSettings != null) {
                currenciesManager.findById(accountSettings.currencyId)
            } else {
                currenciesManager.getDefault()
            }
        }
        return result
    }

    /**
     * Recomputed on each read. It is null whenever no account exists, so callers must treat null
     * as logged out.
     */
    override val loggedUserId: Int? get() {
        var result: Int?
        result = if (accountManager.isAccountExist) {
            val account: Account = accountManager.restoreAccount()!!
            account.id
        } else {
            null
        }
        return result
    }

    /**
     * Injected fields are lateinit and throw if read before the inject call below, so subclasses
     * should touch them only after super.onCreate. The injection comes first, since fragments
     * restored from saved state are created inside super.onCreate and read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast throws unless the application class is MainApplication. If injector is null,
        // the inject call is skipped and every lateinit field stays unset.
        mainApplication = applicationContext as MainApplication
        mainApplication.injector?.inject(this)
        super.onCreate(savedInstanceState)
        primaryColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
    }

    override fun onResume() {
        super.onResume()
        // Marks this activity as current. The pause and destroy paths clear the mark only while it
        // still points here.
        mainApplication.setCurrentActivity(this)
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Runs again in onDestroy. The equality check inside stops one activity from clearing the
        // mark after another activity has registered itself.
        clearReferences()

        // For example, resumed at 10,000 ms and paused at 12,500 ms gives 2,500 ms, which the log
        // shows as 2.5 sec.
        val sessionDuration = System.currentTimeMillis() - sessionStartTime
        Timber.d( "onPause, sessionDuration ${sessionDuration.toFloat() / 1000} sec")

        // Adds each foreground period to a running total, so several short visits count toward the
        // same share threshold.
        marketingPopupConfig.increaseTillShareDuration(sessionDuration)
        Timber.d( "onPause, tillShareSessionDuration ${marketingPopupConfig.tillShareSessionDuration().toFloat() / 1000} sec")
    }

    override fun onDestroy() {
        super.onDestroy()
        clearReferences()
        // Resets the login popup's shown flag when the activity ends.
        loginPopupConfig.setDialogShown(false)
        accountSettingsRepository?.close()
    }

    private fun clearReferences() {
        if (this == mainApplication.getCurrentActivity()) {
            mainApplication.setCurrentActivity(null)
        }
    }

    /**
     * Keeps one repository per activity. first may return null when no settings are stored, which
     * sends currency to the default branch.
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
        }

        return accountSettingsRepository!!.first()
    }

    /**
     * The lazy values are reset first, then the storages drop their caches, so the next template
     * or color read rebuilds from freshly loaded config.
     */
    override fun disposeCache() {
        resettableLazyManager.reset()
        appConfigStorage.disposeCache()
        menuConfigStorage.disposeCache()
    }
}
