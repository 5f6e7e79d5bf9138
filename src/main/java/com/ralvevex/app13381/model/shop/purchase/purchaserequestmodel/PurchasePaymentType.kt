package com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel

/**
 * How the buyer pays; type is the code sent with the purchase.
 */
enum class PurchasePaymentType(val type: Int) {
    NOT_SELECTED(-1), CASH(0), CREDIT_CARD(1)
}
