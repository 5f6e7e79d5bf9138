/*
 * Dagger singleton component that builds the app's object graph from the seventeen modules listed
 * in its annotation. The inject methods fill the @Inject members of objects that Dagger does not
 * create itself: an exception, the base activity and three services. The remaining provision
 * methods hand single objects from the graph to code that receives no injection.
 */
package com.ralvevex.app13381.component

import com.ralvevex.app13381.UserLocationService
import com.ralvevex.app13381.activity.base.BaseActivity
import com.ralvevex.app13381.component.module.AccountManagerModule
import com.ralvevex.app13381.component.module.AppConfigStorageModule
import com.ralvevex.app13381.component.module.AppIdStorageModule
import com.ralvevex.app13381.component.module.AppModule
import com.ralvevex.app13381.component.module.CurrenciesModule
import com.ralvevex.app13381.component.module.GalleryLastPageStorageModule
import com.ralvevex.app13381.component.module.LoginPopupConfigModule
import com.ralvevex.app13381.component.module.MarketingPopupConfigModule
import com.ralvevex.app13381.component.module.MenuConfigStorageModule
import com.ralvevex.app13381.component.module.NotificationHandlerModule
import com.ralvevex.app13381.component.module.ProductCartManagerModule
import com.ralvevex.app13381.component.module.RepositoryModule
import com.ralvevex.app13381.component.module.RestModule
import com.ralvevex.app13381.component.module.ServerApiModule
import com.ralvevex.app13381.component.module.SharedPreferencesModule
import com.ralvevex.app13381.component.module.TokenErrorHandlerModule
import com.ralvevex.app13381.component.module.UnreadChatNotificationModule
import com.ralvevex.app13381.component.network.RetrofitException
import com.ralvevex.app13381.component.network.repository.AppConfigRepository
import com.ralvevex.app13381.component.network.repository.FileRepository
import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import com.ralvevex.app13381.component.notification.NotificationHandler
import com.ralvevex.app13381.push.fcm.FirebaseNotificationService
import com.ralvevex.app13381.service.ChatService

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AccountManagerModule::class, MarketingPopupConfigModule::class, AppModule::class,
    LoginPopupConfigModule::class, UnreadChatNotificationModule::class, AppConfigStorageModule::class,
    MenuConfigStorageModule::class, RepositoryModule::class, TokenErrorHandlerModule::class, RestModule::class,
    ServerApiModule::class, SharedPreferencesModule::class, ProductCartManagerModule::class,
    CurrenciesModule::class, NotificationHandlerModule::class, AppIdStorageModule::class,
    GalleryLastPageStorageModule::class])
interface Injector {
    fun inject(e: RetrofitException?)
    fun inject(activity: BaseActivity?)
    fun inject(service: FirebaseNotificationService?)
    fun inject(service: ChatService?)
    fun inject(service: UserLocationService?)
    /**
     * Callers outside injection fetch these graph objects directly through the provision methods
     * below.
     */
    fun notificationHandler(): NotificationHandler?
    fun appConfigRepository(): AppConfigRepository?
    fun myAccountRepository(): MyAccountRepository?
    fun fileRepository(): FileRepository?
}
