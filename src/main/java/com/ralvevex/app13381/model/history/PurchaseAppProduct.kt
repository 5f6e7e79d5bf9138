package com.ralvevex.app13381.model.history

import com.ralvevex.app13381.model.settings.Currency

/**
 * A product line of a past purchase; productComponents are its chosen ingredients.
 */
data class PurchaseAppProduct(val name: String? = null,
                              val imageName: String? = null,
                              val currency: Currency = Currency(),
                              val price: Double = 0.0,
                              val priceWithDiscount: Double = 0.0,
                              val amount: Int = 0,
                              val productComponents: List<PurchaseAppProduct>? = null)
