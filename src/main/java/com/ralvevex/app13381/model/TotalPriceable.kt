package com.ralvevex.app13381.model

interface TotalPriceable {
    /** The total to pay in the currency with this id. */
    fun totalPrice(currencyId: Int): Double
}
