package com.ralvevex.app13381.model.booking.bookingservice

import com.ralvevex.app13381.model.shop.productdetails.price.Price

private fun BookingService.discountFor(currencyId: Int): Double =
        couponDiscounts?.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0

/**
 * The prices less the coupon discount of the same currency, never below 0; e.g. 80.0 with a
 * discount of 20.0 gives 60.0.
 */
fun BookingService.calculateFinalPrices(): List<Price> = prices.map {
    Price(currencyId = it.currencyId, value = maxOf(it.value - discountFor(it.currencyId), 0.0))
}

fun BookingService.isDiscounted(): Boolean = prices.any { discountFor(it.currencyId) > 0.0 }

/**
 * The discount in percent of the price, by currency id; e.g. 20.0 off 80.0 gives 25.0.
 */
fun BookingService.calculateDiscountPercent(): Map<Int, Double> = prices
        .filter { it.value > 0.0 }
        .associate { it.currencyId to minOf(discountFor(it.currencyId), it.value) / it.value * 100 }
