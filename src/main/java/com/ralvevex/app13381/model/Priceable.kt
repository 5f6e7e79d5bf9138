package com.ralvevex.app13381.model

import com.ralvevex.app13381.model.shop.Discountable

/**
 * Extends Discountable so that formatPrice(currency, x) picks the Priceable overload for things
 * that are both.
 */
interface Priceable : Discountable {
    /** The price in the currency with this id. */
    fun price(currencyId: Int): Double
}
