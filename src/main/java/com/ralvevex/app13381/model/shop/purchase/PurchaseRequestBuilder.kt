/*
 * Setters store each part of a purchase and return the builder, so calls chain in any order, and
 * build() can run at any time, filling unset parts with defaults. It reads the products' picked
 * variant, picked ingredients and quantityInCart only when called, so the request shows the cart
 * as it is then, not as it was when setProducts ran.
 */
package com.ralvevex.app13381.model.shop.purchase

import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel.PurchaseComponentItem
import com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel.PurchaseProductItem
import com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Collects a purchase step by step; build() turns the cart into purchase lines.
 */
class PurchaseRequestBuilder {
    private var products: List<ProductModel> = emptyList()
    private var delivery: PurchaseDelivery? = null
    private var comment: String? = null
    private var couponCode: String? = null
    private var createAsNewClient = false
    private var paymentType = PurchasePaymentType.NOT_SELECTED.type
    /**
     * Stays -1, meaning no provider, unless setPaymentProvider runs; NONE's own code is 0, not -1.
     */
    private var paymentProvider = -1

    fun setProducts(products: List<ProductModel>) = apply { this.products = products }

    fun setDelivery(delivery: PurchaseDelivery) = apply { this.delivery = delivery }

    fun setComment(comment: String?) = apply { this.comment = comment }

    /**
     * An empty code becomes null, so "" and null both send no coupon.
     */
    fun setCouponCode(couponCode: String?) = apply { this.couponCode = couponCode?.takeIf { it.isNotEmpty() } }

    fun setCreateAsNewClient(createAsNewClient: Boolean) = apply { this.createAsNewClient = createAsNewClient }

    fun setPaymentType(paymentType: Int) = apply { this.paymentType = paymentType }

    fun setPaymentProvider(paymentProvider: Int) = apply { this.paymentProvider = paymentProvider }

    /**
     * Each cart line becomes one item; a line with no picked variant sends a null dimension id.
     */
    fun build() = PurchaseRequestModel(
            products.map { product ->
                PurchaseProductItem(product.id, product.pickedDimension?.id, product.quantityInCart,
                        product.pickedComponents.map { PurchaseComponentItem(it.id, it.selectedFreeCount, it.selectedNotFreeCount) })
            },
            delivery, comment, couponCode, createAsNewClient, paymentType, paymentProvider)
}
