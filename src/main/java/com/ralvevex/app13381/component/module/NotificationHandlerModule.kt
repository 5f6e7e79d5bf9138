/*
 * Registers a single NotificationHandler for the dependency graph. It is built from the app
 * context, the account manager, both config storages, the shared Gson instance and the
 * unread-messages config, all of which Dagger must be able to supply. Because of @Singleton,
 * Dagger builds it once per component and every injection gets the same handler.
 */
package com.ralvevex.app13381.component.module

import android.content.Context
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.AppConfigStorage
import com.ralvevex.app13381.component.MenuConfigStorage
import com.ralvevex.app13381.component.notification.NotificationHandler
import com.ralvevex.app13381.component.stat.UnreadMessagesConfig
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationHandlerModule {

    @Provides
    @Singleton
    internal fun provideNotificationHandler(
            context: Context,
            accountManager: AccountManager,
            menuConfigStorage: MenuConfigStorage,
            appConfigStorage: AppConfigStorage,
            gson: Gson,
            unreadMessagesConfig: UnreadMessagesConfig
    ): NotificationHandler {
        return NotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig)
    }
}
