package com.ralvevex.app13381.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * ISO country code to the country's name in the default locale, ordered by name.
 */
fun getCountries(): Map<String, String> =
        Locale.getISOCountries().associateWith { getCountryName(it)!! }
                .entries.sortedBy { it.value }
                .associateTo(LinkedHashMap()) { it.key to it.value }

/**
 * Name for an ISO country code; null for a null or empty code.
 */
fun getCountryName(countryCode: String?): String? =
        countryCode?.takeIf { it.isNotEmpty() }?.let { Locale("", it).displayCountry }

/**
 * ISO code for a country name as getCountries shows it (case ignored); "" when none matches.
 */
fun String.getCountryCode(): String =
        getCountries().entries.firstOrNull { it.value.equals(this, true) }?.key ?: ""

/**
 * The user's ISO country code from the SIM, else the network, else the default locale; null when
 * none is known.
 */
fun Context.getUserCountry(): String? {
    val telephony = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    return listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() }?.uppercase(Locale.ROOT)
}
