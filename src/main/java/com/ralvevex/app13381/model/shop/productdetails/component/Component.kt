package com.ralvevex.app13381.model.shop.productdetails.component

import android.os.Parcelable
import com.ralvevex.app13381.model.Priceable
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import com.ralvevex.app13381.model.shop.productdetails.price.valueIn
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * An ingredient that can be added to a product, up to componentQuantity units. The units picked
 * are counted apart as free (within the product's free allowance) and paid. While isFree is set
 * the next unit costs nothing, so its price shows as 0.
 */
@Parcelize
class Component(val id: Int = 0,
                val productName: String? = null,
                val files: List<GeekFile> = emptyList(),
                val prices: List<Price> = emptyList(),
                val componentQuantity: Int? = null,
                var selectedFreeCount: Int = 0,
                var selectedNotFreeCount: Int = 0) : Priceable, Parcelable {

    @IgnoredOnParcel
    @Transient
    var isFree = false

    /**
     * The price of one paid unit.
     */
    fun unitPrice(currencyId: Int) = prices.valueIn(currencyId)

    override fun price(currencyId: Int) = if (isFree) 0.0 else unitPrice(currencyId)

    override fun discountedPrice(currencyId: Int) = price(currencyId)
}

fun Component.totalQuantity() = selectedFreeCount + selectedNotFreeCount

fun Component.productPicture() = files.firstOrNull()?.imageName

/**
 * Marks whether the next unit is free; a component without a price in the currency costs nothing
 * anyway and is not marked.
 */
fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    this.isFree = isFree && unitPrice(currencyId) > 0
}
