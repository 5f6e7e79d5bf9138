package com.ralvevex.app13381.model.shop.purchase

/**
 * Answer to a purchase or booking: where to pay, when a payment step follows.
 */
data class PurchaseResponse(val redirectUrl: String? = null,
                            val parameters: String? = null,
                            val paymentProviderType: PaymentProviderType = PaymentProviderType.NONE)
