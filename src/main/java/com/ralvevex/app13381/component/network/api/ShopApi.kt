/*
 * Declares the Retrofit calls for the shop: category tree, paged products per category, product
 * details, purchases, coupon discounts and the wishlist. Products page through PaginationResponse
 * with an optional last item id.
 */
package com.ralvevex.app13381.component.network.api

import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.shop.ProductIdModel
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.model.shop.coupon.CouponModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13381.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {

    /**
     * parentId is a string path segment, so Retrofit URL-encodes it before building
     * CategoryProduct/app/{parentId}.
     */
    @GET("CategoryProduct/app/{parentId}")
    fun getShopCategories(@Path("parentId") parentId : String): Deferred<List<ShopCategoryModel>>

    @GET("v2/Product/App/ByCategory")
    fun getShopCategoryProducts(@Query("categoryId") categoryId: Int? = null,
                                @Query("id") lastItemId: Int? = null) : Deferred<PaginationResponse<ProductModel>>

    @GET("v2/Product/App/{id}")
    fun getProductInfo(@Path("id") productId: Int) : Deferred<ProductModel>

    @POST("v2/Purchase/Create")
    fun makePurchase(@Body model: PurchaseRequestModel) : Deferred<PurchaseResponse>

    @DELETE("Purchase")
    fun deletePurchase(@Query("purchaseId") purchaseId: Int) : Deferred<ResponseBody>

    /**
     * Mirrors applyBookingCoupon in BookingApi: the code goes in the query and the product ids are
     * serialized as a JSON array body.
     */
    @POST("Coupon/shop")
    fun getCouponDiscount(@Query("couponCode") couponCode: String,
                          @Body productIds: List<Int>?) : Deferred<CouponModel>

    @POST("Wish")
    fun addProductToWishlist(@Body model: ProductIdModel) : Deferred<ResponseBody>

    /**
     * Removes by product id in the path, while addProductToWishlist sends the id wrapped in a
     * ProductIdModel body.
     */
    @DELETE("Wish/{id}")
    fun deleteProductFromWishlist(@Path("id") productId: Int) : Deferred<ResponseBody>

}
