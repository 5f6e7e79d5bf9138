package com.ralvevex.app13381.util.language.changing

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Switches the app's language: the default locale and the resources of the given context and of
 * the application, so strings loaded afterwards come in that language.
 */
class LocaleChanger private constructor() {

    fun setLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        listOf(context, context.applicationContext).forEach {
            val resources = it.resources
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    companion object {
        private val instance = LocaleChanger()

        fun getInstance(): LocaleChanger = instance
    }
}
