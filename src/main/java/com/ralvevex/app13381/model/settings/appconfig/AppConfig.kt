package com.ralvevex.app13381.model.settings.appconfig

import com.ralvevex.app13381.model.about.DailySchedule
import com.ralvevex.app13381.model.about.SocialLink
import com.ralvevex.app13381.model.about.TermsOfUse
import com.ralvevex.app13381.model.settings.AppPopup
import com.ralvevex.app13381.model.settings.AppSettings
import com.ralvevex.app13381.model.settings.BookingConfig
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.settings.appbrand.AppBrand
import com.ralvevex.app13381.model.settings.appstyle.AppStyle
import com.ralvevex.app13381.model.settings.appstyle.TimeFormat
import com.ralvevex.app13381.model.settings.deliveryprovider.DeliveryProvider

/**
 * The whole configuration of one app, as the server sends it.
 */
data class AppConfig(val brand: AppBrand? = null,
                     val appStyle: AppStyle? = null,
                     val settings: AppSettings? = null,
                     val termsOfUse: TermsOfUse? = null,
                     val termsOfUseFileName: String? = null,
                     val bookingConfig: BookingConfig? = null,
                     val socialLinks: List<SocialLink> = emptyList(),
                     val currencies: List<Currency> = emptyList(),
                     val deliveryProviders: List<DeliveryProvider> = emptyList(),
                     val appPopups: List<AppPopup> = emptyList(),
                     val dailySchedules: List<DailySchedule> = emptyList(),
                     val timeOffsetInHours: Int = 0,
                     val timeFormat: TimeFormat = TimeFormat.HOURS_24,
                     val isAuthPopupEnable: Boolean = false,
                     val isKramerApp: Boolean = false,
                     val isPrivate: Boolean = false)

/**
 * The brand is set up once it exists; its images are optional.
 */
fun AppConfig.isBrandValid() = brand != null

/**
 * The screens cannot be built without the settings and the style that picks their look.
 */
fun AppConfig.isSettingsValid() = settings != null && appStyle != null
