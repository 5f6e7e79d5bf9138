package com.ralvevex.app13381.model.shop.purchase.purchasedelivery

/**
 * Who receives the order.
 */
data class DeliveryInfo(val firstName: String, val lastName: String, val phone: String, val email: String)
