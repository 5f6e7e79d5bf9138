package com.ralvevex.app13381.model.shop.coupon

/**
 * A cart product a coupon lowers, with its price before and after.
 */
data class DiscountedProductModel(val name: String, val newPrice: Double, val oldPrice: Double)
