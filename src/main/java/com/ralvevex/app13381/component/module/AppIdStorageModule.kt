/*
 * Dagger module that provides a singleton AppIdStorage, which persists one integer app id in
 * SharedPreferences.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences

import com.ralvevex.app13381.AppIdStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppIdStorageModule {
    @Provides
    @Singleton
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences): AppIdStorage {
        return object : AppIdStorage {
            /**
             * Both the contains check and the getInt default give 13381 when the key is absent,
             * for example before the first store.
             */
            override fun getAppId(): Int =
                if (sharedPreferences.contains(APP_ID_PREF))
                    sharedPreferences.getInt(APP_ID_PREF, 13381)
                else 13381
            override fun isStored(): Boolean =
                sharedPreferences.contains(APP_ID_PREF)

            /**
             * A stored value replaces the fallback for all later getAppId calls.
             */
            override fun store(appId: Int) {
                sharedPreferences.edit().putInt(APP_ID_PREF, appId).apply()
            }
        }
    }

    companion object {
        private const val APP_ID_PREF = "com.ralvevex.app13381::APP_ID_PREF"
    }
}
