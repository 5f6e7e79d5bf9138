package com.ralvevex.app13381.model

interface Priceable {
    /** The price in the currency with this id. */
    fun price(currencyId: Int): Double
}
