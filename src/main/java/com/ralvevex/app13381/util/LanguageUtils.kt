package com.ralvevex.app13381.util

import com.ralvevex.app13381.model.settings.AccountLanguage
import java.util.Locale

/**
 * Languages the user can pick for the app, English first.
 */
private val LANGUAGE_CODES = listOf("en", "he", "ru")

/**
 * Each language with its name written in that language, e.g. "he" as "עברית".
 */
fun getLanguageCodes(): List<AccountLanguage> = LANGUAGE_CODES.map { code ->
    val locale = Locale(code)
    AccountLanguage(code, locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) })
}

/**
 * The language with that short name, else the first one (English).
 */
fun getLanguageByShortName(shortName: String?, languages: List<AccountLanguage>): AccountLanguage =
        languages.firstOrNull { it.languageShortName == shortName } ?: languages.first()
