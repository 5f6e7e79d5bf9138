/*
 * Turns prices into display strings made of the currency's native symbol followed by the amount
 * with exactly two decimals, rounded half-up. Each overload reads the price for the currency's id
 * from its source object or takes a raw double. Every overload returns an empty string when the
 * currency is null.
 */
package com.ralvevex.app13381.util

import com.ralvevex.app13381.model.Priceable
import com.ralvevex.app13381.model.TotalPriceable
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.shop.Discountable

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * For example, 7.5 becomes "7.50" and 1234.567 becomes "1234.57", with no grouping separators; the
 * decimal separator follows the default locale.
 */
private val PRICE_FORMAT = DecimalFormat("0.00").apply {
    roundingMode = RoundingMode.HALF_UP
}

fun formatPrice(currency: Currency, priceable: Priceable) = if (isCurrencyValid(currency)) {
    currency.getFormattedPrice(priceable.price(currency.id))
} else {
    ""
}

/**
 * A null discountable yields an empty string rather than a price.
 */
fun formatPrice(currency: Currency, discountable: Discountable?) = if (isCurrencyValid(currency) && (discountable != null)) {
    currency.getFormattedPrice(discountable!!.discountedPrice(currency.id))
} else {
    ""
}

fun formatPrice(currency: Currency, discountable: TotalPriceable) = if (isCurrencyValid(currency)) {
    currency.getFormattedPrice(discountable.totalPrice(currency.id))
} else {
    ""
}

fun formatPrice(currency: Currency, price: Double) = if (isCurrencyValid(currency)) {
    currency.getFormattedPrice(price)
} else {
    ""
}

fun formatDiscountedPrice(currency: Currency, price: Double) = if (isCurrencyValid(currency)) {
    currency.getFormattedDiscountedPrice(price)
} else {
    ""
}

private fun Currency.getFormattedPrice(price: Double) = symbolNative + PRICE_FORMAT.format(price)

/**
 * Produces text such as "- € 5.00", with spaces around the symbol, unlike the plain price form
 * "€5.00".
 */
private fun Currency.getFormattedDiscountedPrice(price: Double) = "- ${symbolNative} ${PRICE_FORMAT.format(price)}"

private fun isCurrencyValid(currency: Currency?) = currency != null
