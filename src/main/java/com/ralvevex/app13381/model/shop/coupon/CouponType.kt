package com.ralvevex.app13381.model.shop.coupon

/**
 * type() is the code the feed sends for the kind of coupon.
 */
enum class CouponType(private val code: Int) {
    FREE_SHIPPING(1);

    fun type() = code
}
