/*
 * Dagger module that provides one CurrenciesManager per component, built on the SharedPreferences
 * the graph supplies.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences

import com.ralvevex.app13381.model.tool.CurrenciesManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class CurrenciesModule  {

    @Singleton
    @Provides
    internal fun provideCurrenciesManager (sharedPreferences: SharedPreferences) : CurrenciesManager {
        return CurrenciesManager(sharedPreferences)
    }

}
