/*
 * Contract for storing an AppConfig and reading typed pieces of it, such as settings, style,
 * brand, time format and several lists. The declared types set what callers must handle:
 * shopSchedule, appPopups and restoreable absences show up only as the nullable shopSchedule and
 * appPopups, while every other member is declared non-null. disposeCache is the only member
 * besides store that takes no result.
 */
package com.ralvevex.app13381.component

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

interface AppConfigStorage {
    fun store(appConfig: AppConfig)
    val isValid: Boolean
    val timeOffset: Int
    val appSettings: AppSettings
    val isPrivateApp: Boolean
    val isKramerApp: Boolean
    val isAuthPopupEnable: Boolean
    val shopSchedule: ShopSchedule?
    val termsOfUse: TermsOfUse
    val termsOfUserFileName: String
    val appStyle: AppStyle
    val appBrand: AppBrand
    val socialLinks: List<SocialLink>
    val availableCurrencies: List<Currency>
    val appPopups: List<AppPopup>?
    val deliveryProviders: List<DeliveryProvider>
    val bookingConfig: BookingConfig
    val timeFormat: TimeFormat
    fun disposeCache()
}
