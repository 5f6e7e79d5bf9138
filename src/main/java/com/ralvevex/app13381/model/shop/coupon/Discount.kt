package com.ralvevex.app13381.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An amount taken off in one currency.
 */
@Parcelize
data class Discount(val currencyId: Int = 0, val value: Double = 0.0) : Parcelable
