/*
 * Exposes ShopApi endpoints as callback-based calls. Each method builds one API call from its
 * arguments. It runs that call through runAsync when a model goes to onSuccess, or through
 * runWithoutResultAsync for deletes and wishlist additions, whose onSuccess takes nothing. The
 * caller's CoroutineContext and onFailed, plus the injected tokenErrorHandler, go to every call.
 * No state is kept between calls, and no method returns a Job, so callers cannot cancel a request
 * through this class.
 */
package com.ralvevex.app13381.component.network.repository

import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.ShopApi
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.shop.ProductIdModel
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.model.shop.coupon.CouponModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

class ShopRepository(
    private val shopApi: ShopApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * Deleting a purchase reports only success or failure, so no model is passed to onSuccess.
     */
    fun deletePurchase(
        purchaseId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        shopApi.deletePurchase(purchaseId)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteProductFromWishlist(
        productId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        shopApi.deleteProductFromWishlist(productId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun addProductToWishlist(
        model: ProductIdModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // Adding sends a ProductIdModel body, while deleteProductFromWishlist above passes a bare
        // productId.
        shopApi.addProductToWishlist(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategories(
        parentId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (List<ShopCategoryModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // The API takes parentId as a String. For example, 5 becomes "5". A null becomes an empty
        // string rather than the text "null", because orEmpty replaces the null produced by
        // ?.toString().
        shopApi.getShopCategories(parentId?.toString().orEmpty()).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategoryProducts(
        categoryId: Int,
        lastItemId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<ProductModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // categoryId is required, but lastItemId may be null and is forwarded unchanged to the
        // API.
        shopApi.getShopCategoryProducts(categoryId, lastItemId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getProductInfo(
        productId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (ProductModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        shopApi.getProductInfo(productId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getCouponDiscount(
        couponCode: String,
        productIds: List<Int>,
        coroutineContext: CoroutineContext,
        onSuccess: (CouponModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // The couponCode and the productIds list go out in one call, and onSuccess gets the
        // CouponModel the API returns. An empty list is forwarded without any local check.
        shopApi.getCouponDiscount(couponCode, productIds).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun makePurchase(
        requestModel: PurchaseRequestModel,
        coroutineContext: CoroutineContext,
        onSuccess: (PurchaseResponse) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // The whole PurchaseRequestModel is sent. onSuccess receives a PurchaseResponse, which is
        // a different type from the request.
        shopApi.makePurchase(requestModel)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
