package com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel

import com.ralvevex.app13381.model.shop.purchase.purchasedelivery.PurchaseDelivery

/**
 * Body of a purchase. paymentType is a PurchasePaymentType code, paymentProvider a
 * PaymentProviderType code (-1 for none).
 */
data class PurchaseRequestModel(val products: List<PurchaseProductItem>,
                                val delivery: PurchaseDelivery?,
                                val comment: String?,
                                val couponCode: String?,
                                val createAsNewClient: Boolean,
                                val paymentType: Int,
                                val paymentProvider: Int)

/**
 * One cart line: the product, its variant and ingredients, and how many units.
 */
data class PurchaseProductItem(val productId: Int,
                               val dimensionId: Int?,
                               val quantity: Int,
                               val components: List<PurchaseComponentItem>)

data class PurchaseComponentItem(val componentId: Int, val freeQuantity: Int, val paidQuantity: Int)
