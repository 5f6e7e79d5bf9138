package com.ralvevex.app13381.model.shop.productdetails.price

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A price in one currency.
 */
@Parcelize
data class Price(val currencyId: Int = 0, val value: Double = 0.0) : Parcelable

/**
 * The value in the currency, 0 when there is none.
 */
internal fun List<Price>.valueIn(currencyId: Int) = find { it.currencyId == currencyId }?.value ?: 0.0

/**
 * The price lowered by a discount given in percent.
 */
internal fun discounted(price: Double, discountPercent: Double) = price * (100 - discountPercent) / 100
