package com.ralvevex.app13381.model.shop.purchase

/**
 * A card payment service; value() is its code.
 */
enum class PaymentProviderType(private val code: Int) {
    NONE(0), CREDIT_GUARD(1), PAY_PAL(2), VISA(3), LIQ_PAY(4);

    fun value() = code
}
