/*
 * Declares the shared dependencies that callers reach through one interface. These include popup
 * settings, image loading, the signed-in account, screen templates, branding, persisted storage,
 * currency and cart tools, and the network repositories. Each dependency is a read-only property,
 * so callers cannot swap one out through this contract. How each value is built or kept is left to
 * the implementation. disposeCache is the only operation and gives the implementation a hook to
 * drop what it holds.
 */
package com.ralvevex.app13381.activity.base

import android.content.SharedPreferences
import com.ralvevex.app13381.AppIdStorage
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
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13381.model.tool.CurrenciesManager
import com.ralvevex.app13381.model.tool.ProductCartManager

interface BaseContract {

    val unreadMessagesConfig: UnreadMessagesConfig

    val loginPopupConfig: LoginPopupConfig

    val marketingPopupConfig: MarketingPopupConfig

    val imageDownloader: ImageDownloader

    /**
     * Nullable, so every caller must handle the case where no user id is available.
     */
    val loggedUserId: Int?

    val accountManager: AccountManager

    val mainTemplate: AbstractMainTemplate

    val bookingTemplate: AbstractBookingTemplate

    val shopTemplate: AbstractShopTemplate

    val galleryTemplate: AbstractGalleryTemplate

    val feedTemplate: AbstractFeedTemplate

    /**
     * Has the same AbstractFeedTemplate type as feedTemplate, so the property a caller picks, not
     * the type, decides which template it gets.
     */
    val profileFeedTemplate: AbstractFeedTemplate

    val menuTemplate: AbstractMenuTemplate

    val loginTemplate: AbstractLoginTemplate

    val privateLoginTemplate: AbstractPrivateLoginTemplate

    val notificationHandler: NotificationHandler

    val appId: Int

    /**
     * A single Int, while brandColors is a list of strings, and nothing in this interface ties the
     * two values together.
     */
    val brandColor: Int

    val brandColors: List<String>

    val brandGradient: BrandGradient

    val sharedPreferences: SharedPreferences

    val appIdStorage: AppIdStorage

    val menuConfigStorage: MenuConfigStorage

    val appConfigStorage: AppConfigStorage

    /**
     * The only function in the contract, and what it clears is entirely up to the implementation.
     */
    fun disposeCache()

    val currency: Currency

    val currenciesManager: CurrenciesManager

    val likeStorage: LikesConterSharePrefStorage

    val productCartManager: ProductCartManager

    /* repositories */
    val myAccountRepository: MyAccountRepository

    val eventRepository: EventRepository

    val chatRepository: ChatRepository

    val feedRepository: FeedRepository

    val bookingRepository: BookingRepository

    val galleryRepository: GalleryRepository

    val shopRepository: ShopRepository

    val fileRepository: FileRepository

    val addonRepository: AddonRepository

    val appConfigRepository: AppConfigRepository

    val feedbackRepository: FeedbackRepository
}
