/*
 * Dagger module that provides one MarketingPopupConfig per component, built on the graph's
 * SharedPreferences.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences

import com.ralvevex.app13381.component.stat.MarketingPopupConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MarketingPopupConfigModule {
    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences) : MarketingPopupConfig {
        return MarketingPopupConfig(sharedPreferences)
    }
}
