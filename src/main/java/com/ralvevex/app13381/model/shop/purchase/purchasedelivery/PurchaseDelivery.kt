package com.ralvevex.app13381.model.shop.purchase.purchasedelivery

import com.ralvevex.app13381.model.account.AccountAddress

/**
 * How an order reaches the buyer; address and shipmentProviderId are set for DELIVERY only.
 */
class PurchaseDelivery {
    var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED
    var address: AccountAddress? = null
    var shipmentProviderId: Int? = null
    var deliveryInfo: DeliveryInfo? = null
}
