package com.ralvevex.app13381.model.shop.purchase.purchasemodel

import com.ralvevex.app13381.model.history.PurchaseAppProduct
import com.ralvevex.app13381.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A past purchase. status: 0 new, 1 in progress, 2 delivered, 3 returned. price is the total
 * paid, shipment and discount included.
 */
data class PurchaseModel(val id: Int,
                         val orderedDate: LocalDateTime,
                         val status: Int,
                         val currency: Currency,
                         val price: Double,
                         val shipmentPrice: Double,
                         val discount: Double,
                         val products: List<PurchaseAppProduct>)
