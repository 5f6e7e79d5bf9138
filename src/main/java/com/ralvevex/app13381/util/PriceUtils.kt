/*
 * Finds the first price whose currency id matches the given currency and formats it, returning an
 * empty string when none matches.
 */
package com.ralvevex.app13381.util

import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.shop.productdetails.price.Price

fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>): String {
    val servicePrice = prices.find { it.currencyId == currency.id }
    return if (servicePrice != null) {
        formatPrice(currency, servicePrice.value)
    } else {
        ""
    }
}
