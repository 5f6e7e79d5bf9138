/*
 * A named payment service; type defaults to NONE, name to null.
 */
package com.ralvevex.app13381.model.shop.purchase

data class PaymentProvider(val name: String? = null,
                           val type: PaymentProviderType = PaymentProviderType.NONE)
