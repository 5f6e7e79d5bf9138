/*
 * Provides a single UnreadMessagesConfig backed by the default SharedPreferences from
 * SharedPreferencesModule, so all users read and write one store.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences

import com.ralvevex.app13381.component.stat.UnreadMessagesConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class UnreadChatNotificationModule {

    @Provides
    @Singleton
    internal fun provideUnreadMessagesConfig(sharedPreferences: SharedPreferences): UnreadMessagesConfig = UnreadMessagesConfig(sharedPreferences)
}
