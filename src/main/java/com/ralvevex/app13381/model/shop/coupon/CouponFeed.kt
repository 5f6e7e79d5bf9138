package com.ralvevex.app13381.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A coupon posted in the feed. type and target are the codes of CouponType and CouponTarget; the
 * discount is percentDiscountAmount percent, or else the amount in discounts.
 */
@Parcelize
data class CouponFeed(val couponCode: String? = null,
                      val description: String? = null,
                      val imageName: String? = null,
                      val type: Int = 0,
                      val target: Int = 0,
                      val percentDiscountAmount: String? = null,
                      val discounts: List<Discount> = emptyList()) : Parcelable
