package com.ralvevex.app13381.model.shop.productdetails.dimension

import android.os.Parcelable
import com.ralvevex.app13381.model.Priceable
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import com.ralvevex.app13381.model.shop.productdetails.price.discounted
import com.ralvevex.app13381.model.shop.productdetails.price.valueIn
import kotlinx.android.parcel.Parcelize

/**
 * One variant of a product (a combination of option values) with its own prices, discount in
 * percent and stock; quantityInCart counts the units of it in the cart.
 */
@Parcelize
class Dimension(val id: Int = 0,
                val options: List<Option> = emptyList(),
                val prices: List<Price> = emptyList(),
                val discount: Double = 0.0,
                val isDiscount: Boolean = false,
                val quantity: Int = 0,
                var quantityInCart: Int = 0) : Priceable, Parcelable {

    val isDiscounted: Boolean
        get() = isDiscount && discount > 0

    override fun price(currencyId: Int) = prices.valueIn(currencyId)

    override fun discountedPrice(currencyId: Int) =
            if (isDiscounted) discounted(price(currencyId), discount) else price(currencyId)
}

/**
 * No unit left beyond those already in the cart.
 */
fun Dimension.isOutOfStock() = quantityInCart >= quantity
