/*
 * Supplies the app's single AppConfigStorage, which keeps each part of an AppConfig as a JSON
 * string in SharedPreferences under its own key and reads it back through Gson. store writes every
 * part, passes the currencies to CurrenciesManager, then resets all lazily cached properties so
 * the next read decodes fresh values; disposeCache performs only that reset. Each property is
 * decoded on first access and kept until the shared ResettableLazyManager is reset, while isValid
 * skips the cache and reads the preferences on every call.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences
import com.ralvevex.app13381.component.AppConfigStorage
import com.ralvevex.app13381.model.about.SocialLink
import com.ralvevex.app13381.model.about.TermsOfUse
import com.ralvevex.app13381.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13381.model.settings.AppPopup
import com.ralvevex.app13381.model.settings.AppSettings
import com.ralvevex.app13381.model.settings.BookingConfig
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.settings.appbrand.AppBrand
import com.ralvevex.app13381.model.settings.appconfig.AppConfig
import com.ralvevex.app13381.model.settings.appstyle.AppStyle
import com.ralvevex.app13381.model.settings.appstyle.TimeFormat
import com.ralvevex.app13381.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13381.model.tool.CurrenciesManager
import com.ralvevex.app13381.util.ListParameterizedType
import com.ralvevex.app13381.util.ResettableLazyManager
import com.ralvevex.app13381.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppConfigStorageModule {

    @Provides
    @Singleton
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences, gson: Gson,
                                         currenciesManager: CurrenciesManager): AppConfigStorage {
        // The anonymous object captures the injected preferences, Gson and CurrenciesManager;
        // because it is a singleton, its cache is shared by every consumer.
        return object : AppConfigStorage {
            /**
             * Every resettableLazy below registers with this one manager, so a single reset
             * invalidates all cached values together.
             */
            private val resettableLazyManager = ResettableLazyManager()

            /**
             * Non-null properties use !!, so reading one before store has saved its key makes
             * getString return null, Gson return null and the access throw; check isValid or call
             * store first.
             */
            override val termsOfUserFileName: String by resettableLazy(resettableLazyManager) { restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String::class.java)!! }
            /**
             * List properties do not throw: a missing key falls back to an empty string, which
             * Gson decodes to null, leaving an empty ArrayList. The returned list is the cached
             * instance, so changes to it are not written back and are lost on the next reset.
             */
            override val deliveryProviders: MutableList<DeliveryProvider> by resettableLazy(resettableLazyManager) {
                val providers = ArrayList<DeliveryProvider>()
                restoreJsonList(DELIVERY_PROVIDERS_PREF, DeliveryProvider::class.java)?.let { providers.addAll(it) }
                providers
            }
            override val appPopups: MutableList<AppPopup> by resettableLazy(resettableLazyManager) {
                val appPopups = ArrayList<AppPopup>()
                restoreJsonList(APP_POPUPS_PREF, AppPopup::class.java)?.let { appPopups.addAll(it) }
                appPopups
            }
            override val socialLinks: MutableList<SocialLink> by resettableLazy(resettableLazyManager) {
                val socialLinks = ArrayList<SocialLink>()
                restoreJsonList(SOCIAL_LINKS_PREF, SocialLink::class.java)?.let { socialLinks.addAll(it) }
                socialLinks
            }
            override val availableCurrencies: MutableList<Currency> by resettableLazy(resettableLazyManager) {
                val currencies = ArrayList<Currency>()
                restoreJsonList(APP_CURRENCIES_PREF, Currency::class.java)?.let { currencies.addAll(it) }
                currencies
            }
            /**
             * This property is nullable, so a missing schedule yields null instead of throwing.
             */
            override val shopSchedule: ShopSchedule? by resettableLazy(resettableLazyManager) { restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule::class.java) }
            override val appBrand: AppBrand by resettableLazy(resettableLazyManager) { restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java)!! }
            override val appStyle: AppStyle by resettableLazy(resettableLazyManager) { restoreJsonObject(APP_STYLE_PREF, AppStyle::class.java)!! }
            override val appSettings: AppSettings by resettableLazy(resettableLazyManager) { restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java)!! }
            override val termsOfUse: TermsOfUse by resettableLazy(resettableLazyManager) { restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse::class.java)!! }
            override val bookingConfig: BookingConfig by resettableLazy(resettableLazyManager) { restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig::class.java)!! }
            /**
             * These three flags default to false when their key is absent, so they can be read
             * before the first store.
             */
            override val isAuthPopupEnable: Boolean by resettableLazy(resettableLazyManager) { restoreJsonObject(AUTH_POPUP_PREF, Boolean::class.java) ?: false }
            override val isKramerApp: Boolean by resettableLazy(resettableLazyManager) { restoreJsonObject(KRAMER_APP_PREF, Boolean::class.java) ?: false }
            override val isPrivateApp: Boolean by resettableLazy(resettableLazyManager) { restoreJsonObject(PRIVATE_APP_PREF, Boolean::class.java) ?: false }
            /**
             * This is the same hour offset that store also embeds in the ShopSchedule.
             */
            override val timeOffset: Int by resettableLazy(resettableLazyManager) { restoreJsonObject(TIME_OFFSET_PREF, Int::class.java)!! }
            override val timeFormat:  TimeFormat by resettableLazy(resettableLazyManager) { restoreJsonObject(TIME_FORMAT_PREF,  TimeFormat::class.java)!! }

            /**
             * The result is not cached: brand and settings are decoded on every call, so it
             * reflects stored data immediately, even before a reset. It is true only when both
             * keys hold non-null JSON.
             */
            override val isValid: Boolean get() {
                return restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java) != null
                        && restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java) != null
            }

            /**
             * Each value is written with its own apply(). SharedPreferences updates its in-memory
             * copy at once, so reads right after this method see the new values even though disk
             * writes finish later. A null field is stored as the JSON text null and reads back as
             * null.
             */
            override fun store(appConfig: AppConfig) {
                storeJsonObject(ShopSchedule(appConfig.timeOffsetInHours, appConfig.dailySchedules), SHOP_SCHEDULE_PREF)
                storeJsonObject(appConfig.deliveryProviders, DELIVERY_PROVIDERS_PREF)
                storeJsonObject(appConfig.currencies, APP_CURRENCIES_PREF)
                storeJsonObject(appConfig.isAuthPopupEnable, AUTH_POPUP_PREF)
                storeJsonObject(appConfig.isKramerApp, KRAMER_APP_PREF)
                storeJsonObject(appConfig.isPrivate, PRIVATE_APP_PREF)
                storeJsonObject(appConfig.appPopups, APP_POPUPS_PREF)
                storeJsonObject(appConfig.brand, APP_BRAND_PREF)
                storeJsonObject(appConfig.appStyle, APP_STYLE_PREF)
                storeJsonObject(appConfig.settings, APP_SETTINGS_PREF)
                storeJsonObject(appConfig.termsOfUseFileName, TERMS_OF_USE_FILE_NAME_PREF)
                storeJsonObject(appConfig.termsOfUse, TERMS_OF_USE_PREF)
                storeJsonObject(appConfig.bookingConfig, BOOKING_CONFIG_PREF)
                storeJsonObject(appConfig.socialLinks, SOCIAL_LINKS_PREF)
                storeJsonObject(appConfig.timeOffsetInHours, TIME_OFFSET_PREF)
                storeJsonObject(appConfig.timeFormat, TIME_FORMAT_PREF)

                // The currencies go to CurrenciesManager as well as to APP_CURRENCIES_PREF.
                currenciesManager.store(appConfig.currencies)

                // The reset must follow all writes; a read made between a reset and the writes
                // would cache old values until the next reset.
                resettableLazyManager.reset()
            }

            /**
             * This drops cached values without writing anything, so the next read re-decodes
             * whatever is stored.
             */
            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            private fun storeJsonObject(src: Any?, key: String) {
                gson.toJson(src).let { sharedPreferences.edit().putString(key, it).apply() }
            }

            /**
             * Gson returns null for a null string, which is how absent keys reach callers as null.
             */
            private fun <T> restoreJsonObject(key: String, classOfT: Class<T>) : T? {
                val savedInfo = sharedPreferences.getString(key, null)
                return gson.fromJson(savedInfo, classOfT)
            }

            /**
             * Gson decodes the string using the Type that ListParameterizedType builds from
             * classOfT; the empty-string default decodes to null rather than to an empty list.
             */
            private fun <T> restoreJsonList(key: String, classOfT: Class<T>) : List<T>? {
                val savedInfo = sharedPreferences.getString(key, "")
                return gson.fromJson(savedInfo, ListParameterizedType(classOfT))
            }
        }
    }

    /**
     * These are the preference keys. Renaming one orphans data already saved under the old key, so
     * the matching property then reads its fallback or throws.
     */
    companion object {
        private const val APP_BRAND_PREF = "APP_BRAND_PREF"
        private const val APP_STYLE_PREF = "APP_STYLE_PREF"
        private const val APP_SETTINGS_PREF = "APP_SETTINGS_PREF"
        private const val BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF"
        private const val TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF"
        private const val APP_POPUPS_PREF = "APP_POPUPS_PREF"
        private const val TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF"
        private const val APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF"
        private const val DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF"
        private const val SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF"
        private const val SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF"
        private const val AUTH_POPUP_PREF = "AUTH_POPUP_PREF"
        private const val KRAMER_APP_PREF = "KRAMER_APP_PREF"
        private const val PRIVATE_APP_PREF = "PRIVATE_APP_PREF"
        private const val TIME_OFFSET_PREF = "TIME_OFFSET_PREF"
        private const val TIME_FORMAT_PREF = "TIME_FORMAT_PREF"
    }
}
