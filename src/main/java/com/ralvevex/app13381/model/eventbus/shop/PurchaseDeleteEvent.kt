/*
 * Carries one non-null PurchaseModel; equality follows that model's own equals.
 */
package com.ralvevex.app13381.model.eventbus.shop

import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel

data class PurchaseDeleteEvent(val purchase: PurchaseModel)
