package com.ralvevex.app13381.model.shop.purchase.purchasedelivery

/**
 * NOT_SELECTED only while the user has not chosen; a purchase is sent with one of the others.
 */
enum class DeliveryType {
    NOT_SELECTED, DELIVERY, PICK_FROM_STORE
}
