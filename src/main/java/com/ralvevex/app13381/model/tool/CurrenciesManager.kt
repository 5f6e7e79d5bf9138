package com.ralvevex.app13381.model.tool

import android.content.SharedPreferences
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.util.ListParameterizedType
import com.google.gson.Gson

/**
 * The currencies of the app config, in the config's order; the first is the default. The settings
 * spinner lists them in the same order, so a spinner position is an index into this list.
 */
class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()
    private var currencies: List<Currency> = sharedPreferences.getString(CURRENCIES_PREF, null)
        ?.let { gson.fromJson<List<Currency>>(it, ListParameterizedType(Currency::class.java)) }
        .orEmpty()

    fun store(currencies: List<Currency>?) {
        this.currencies = currencies.orEmpty()
        sharedPreferences.edit().putString(CURRENCIES_PREF, gson.toJson(this.currencies)).apply()
    }

    fun isCurrenciesEmpty(): Boolean = currencies.isEmpty()

    /** Throws NoSuchElementException when the config has no currency. */
    fun getDefault(): Currency = currencies.first()

    /** An unknown id gives the default currency. */
    fun findById(currencyId: Int): Currency = currencies.firstOrNull { it.id == currencyId } ?: getDefault()

    fun currencyCodes(): List<String> = currencies.map { it.code.orEmpty() }

    /** The spinner position of a currency id; an unknown id gives 0, the default. */
    fun toZeroId(currencyId: Int): Int = currencies.indexOfFirst { it.id == currencyId }.coerceAtLeast(0)

    fun toCurrencyId(position: Int): Int = currencies[position].id

    private companion object {
        const val CURRENCIES_PREF = "CURRENCIES_MANAGER_PREF"
    }
}
