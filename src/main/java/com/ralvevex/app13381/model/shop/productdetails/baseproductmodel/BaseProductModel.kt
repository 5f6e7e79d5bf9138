package com.ralvevex.app13381.model.shop.productdetails.baseproductmodel

import com.ralvevex.app13381.model.Priceable
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import com.ralvevex.app13381.model.shop.productdetails.price.discounted
import com.ralvevex.app13381.model.shop.productdetails.price.valueIn

/**
 * What products and proposed products share: prices, a discount in percent and the variants
 * (dimensions) with the one picked.
 */
abstract class BaseProductModel : Priceable {
    abstract val prices: List<Price>
    abstract val discount: Double
    abstract val isDiscount: Boolean
    abstract val dimensions: List<Dimension>?
    abstract var pickedDimension: Dimension?

    val hasAnyDimension: Boolean
        get() = !dimensions.isNullOrEmpty()

    val isDiscounted: Boolean
        get() = isDiscount && discount > 0

    override fun price(currencyId: Int) = prices.valueIn(currencyId)

    override fun discountedPrice(currencyId: Int) =
            if (isDiscounted) discounted(price(currencyId), discount) else price(currencyId)
}

/**
 * The variant with the lowest (discounted) price in the currency; null without variants.
 */
fun BaseProductModel.lowestPriceDimension(currencyId: Int): Dimension? =
        dimensions?.minByOrNull { it.discountedPrice(currencyId) }

@JvmName("lowestPriceDimensionOf")
fun lowestPriceDimension(model: BaseProductModel, currencyId: Int) = model.lowestPriceDimension(currencyId)

/**
 * Whether every variant costs the same in the currency (true without variants).
 */
fun isDimensionPriceSame(model: BaseProductModel, currencyId: Int) =
        model.dimensions.orEmpty().map { it.discountedPrice(currencyId) }.distinct().size <= 1
