/*
 * Writes product prices into TextViews for list rows and detail screens. Each path first checks
 * the price-hidden flag and then chooses the price source: a given or picked dimension, the first
 * dimension, or the product itself. A discounted source shows its full price struck through in the
 * old-price view and its discounted price in the main view. Otherwise the old-price view is hidden
 * and only the price is shown.
 */
package com.ralvevex.app13381.recycler.util

import android.graphics.Paint
import android.widget.TextView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.Priceable
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.shop.Discountable
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.formatPrice

/**
 * For a product with dimensions, the "start from" label is shown only when the dimension prices
 * differ in this currency.
 */
fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel, currency: Currency, startFromLabel: TextView?, priceView: TextView, oldPriceView: TextView?) {
    val hasSamePrice = isDimensionPriceSame(model, currency.id)
    if (isPriceHidden) {
        priceView.gone()
        return
    }

    if (model.hasAnyDimension) {
        if (startFromLabel != null && !hasSamePrice) {
            startFromLabel.visible()
        } else {
            startFromLabel?.gone()
        }
        var firstDimension = model.pickedDimension
        if (firstDimension == null) {
            // A null list leaves firstDimension null, while an empty non-null list makes first()
            // throw.
            firstDimension = model.dimensions?.first()
        }
        firstDimension?.let {
            if (it.isDiscount) {
                updateDiscountPrice(oldPriceView, priceView, currency, it, it)
            } else {
                updatePrice(oldPriceView, priceView, currency, it)
            }
        } ?: run {
            // Reached when no picked or first dimension is found. The lowest-priced dimension for
            // the currency then supplies an undiscounted price.
            val lowestDimension = lowestPriceDimension(model, currency.id)
            priceView.text = formatPrice(currency, lowestDimension!!.price(currency.id))
        }
    } else {
        if (model.isDiscount) {
            if (hasSamePrice && startFromLabel != null) {
                startFromLabel.gone()
            }
            updateDiscountPrice(oldPriceView, priceView, currency, model, model)
        } else {
            updatePrice(oldPriceView, priceView, currency, model)
        }
    }
}

/**
 * A given dimension replaces the product's own price only when the product has dimensions.
 * Otherwise the product's price and discount are used.
 */
fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            dimension: Dimension?, priceView: TextView, oldPriceView: TextView?) {
    val currency = getValidCurrency(menuController)
    if (isPriceHidden) {
        priceView.gone()
        return
    }
    if (model.hasAnyDimension && dimension != null) {
        if (dimension.isDiscount) {
            updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
            return
        } else {
            updatePrice(oldPriceView, priceView, currency, dimension)
            return
        }
    }
    if (model.isDiscount) {
        updateDiscountPrice(oldPriceView, priceView, currency, model, model)
    } else {
        updatePrice(oldPriceView, priceView, currency, model)
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController, priceView: TextView, oldPriceView: TextView) {
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

fun getValidCurrency(menuController: MenuController): Currency {
    val currentCurrency = menuController.currency
    val currencies = menuController.appConfigStorage.availableCurrencies
    // The selected currency is kept when the available list is null or empty, or contains its id.
    // Otherwise the first available currency is used: a selected id of 3 with available ids 1 and
    // 2 gives currency 1.
    if (currencies.isNullOrEmpty() || currencies.firstOrNull({ it.id == currentCurrency.id }) != null) {
        return currentCurrency
    } else {
        return currencies[0]
    }
}

private fun updatePrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable) {
    oldPriceView?.let { it.gone() }
    priceView.text = formatPrice(currency, priceable.price(currency.id))
}

private fun updateDiscountPrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable, discountable: Discountable) {
    if (oldPriceView != null) {
        oldPriceView.visible()
        with(oldPriceView) {
            // The OR keeps the view's other paint flags. The strike-through is never cleared here;
            // updatePrice hides the view instead.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            text = formatPrice(currency, priceable.price(currency.id))
        }
    }
    priceView.text = formatPrice(currency, discountable.discountedPrice(currency.id))
}
