/*
 * Dagger module that provides one LoginPopupConfig per component, built on the graph's
 * SharedPreferences.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences

import com.ralvevex.app13381.component.stat.LoginPopupConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class LoginPopupConfigModule {
    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences) : LoginPopupConfig {
        return LoginPopupConfig(sharedPreferences)
    }
}
