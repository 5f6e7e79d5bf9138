package com.ralvevex.app13381.model.shop.coupon

/**
 * What a coupon applies to; type() is the code the feed sends.
 */
enum class CouponTarget(private val code: Int) {
    WHOLE_SHOP(0), ALL_SERVICES(1);

    fun type() = code
}
