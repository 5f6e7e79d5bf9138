package com.ralvevex.app13381.model.shop

/**
 * Something sold at a price that a discount may lower.
 */
interface Discountable {
    fun discountedPrice(currencyId: Int): Double
}
