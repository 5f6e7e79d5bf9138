/*
 * Supplies the application's default SharedPreferences as one shared instance, which other modules
 * such as UnreadChatNotificationModule build their stores on.
 */
package com.ralvevex.app13381.component.module

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class SharedPreferencesModule {

    @Provides
    @Singleton
    internal fun provideSharedPreferences(application: Application): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)

}
