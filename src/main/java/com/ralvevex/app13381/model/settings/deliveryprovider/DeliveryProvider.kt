package com.ralvevex.app13381.model.settings.deliveryprovider

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shipping company with its prices per currency. With the minimum price enabled, orders of at
 * least minPriceForFreeShipping ship for free.
 */
@Parcelize
data class DeliveryProvider(val id: Int = 0,
                            val name: String? = null,
                            val minimumPriceEnabled: Boolean = false,
                            val shipmentPrices: List<ShipmentPrice>? = null) : Parcelable {

    fun isMinimumPriceEnabled() = minimumPriceEnabled
}

/**
 * Prices of one currency: the shipping price, the order total from which shipping is free and
 * the smallest order total this provider takes.
 */
@Parcelize
data class ShipmentPrice(val currencyId: Int = 0,
                         val price: Double = 0.0,
                         val minPriceForFreeShipping: Double = 0.0,
                         val minimumPriceForThisShipping: Double = 0.0) : Parcelable

private fun DeliveryProvider.priceOf(currencyId: Int) = shipmentPrices?.find { it.currencyId == currencyId }

/**
 * 0 when the provider has no price in the currency.
 */
fun DeliveryProvider.shippingPrice(currencyId: Int) = priceOf(currencyId)?.price ?: 0.0

@JvmName("shippingPriceOf")
fun shippingPrice(provider: DeliveryProvider, currencyId: Int) = provider.shippingPrice(currencyId)

fun minPriceForFreeShipping(provider: DeliveryProvider, currencyId: Int) =
        provider.priceOf(currencyId)?.minPriceForFreeShipping ?: 0.0

fun minimumPriceForThisShipping(provider: DeliveryProvider, currencyId: Int) =
        provider.priceOf(currencyId)?.minimumPriceForThisShipping ?: 0.0
