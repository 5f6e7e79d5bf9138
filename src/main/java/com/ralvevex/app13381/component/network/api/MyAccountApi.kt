/*
 * Declares the Retrofit calls for the signed-in user: profile and contact details, password and
 * settings changes, login, registration and external login, and paged histories of posts,
 * purchases, wishes and appointments. Each of the three sign-in calls returns an
 * AccessTokenResponseModel; login and register post form fields rather than JSON, while the rest
 * use JSON bodies or query and path values.
 */
package com.ralvevex.app13381.component.network.api

import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.account.AccountSettings
import com.ralvevex.app13381.model.account.AppProfile
import com.ralvevex.app13381.model.account.ClientContactInfo
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.history.WishModel
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13381.model.network.AccessTokenResponseModel
import com.ralvevex.app13381.model.network.ChangePasswordRequest
import com.ralvevex.app13381.model.network.ForgetPasswordRequest
import com.ralvevex.app13381.model.network.LoginTypeModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {
    /**
     * account and appProfile hit the same Client/AppProfile endpoint and differ only in which
     * model the JSON is decoded into.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    @PUT("Client/ChangePassword")
    fun changePassword(@Body request: ChangePasswordRequest): Deferred<ResponseBody>

    @PUT("Client/ContactInfo")
    fun changeContactInfo(@Body request: ClientContactInfo): Deferred<ResponseBody>

    /**
     * Form-encoded: the email argument is sent under the field name username, and all five fields
     * are non-null, so role 1 always adds role=1 to the body.
     */
    @POST("Token")
    @FormUrlEncoded
    fun login(@Field("username") email: String,
              @Field("password") password: String,
              @Field("grant_type") grantType: String,
              @Field("role") role: Int,
              @Field("appId") appId: Int
    ): Deferred<AccessTokenResponseModel>

    /**
     * Field names here are capitalized (Password, AppId), unlike login, and the fcmId argument
     * fills the uniqueDeviceIdentifier path segment.
     */
    @POST("account/register/{uniqueDeviceIdentifier}")
    @FormUrlEncoded
    fun register(@Field("email") email: String,
                 @Field("Password") password: String,
                 @Field("AppId") appId: Int,
                 @Path("uniqueDeviceIdentifier") fcmId: String
    ): Deferred<AccessTokenResponseModel>

    @POST("account/App/ForgotPassword")
    fun forgetPassword(@Body request: ForgetPasswordRequest): Deferred<ResponseBody>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    /**
     * Both values go in the query string of a GET, so the access token is part of the requested
     * URL.
     */
    @GET("Account/ExternalLoginV2")
    fun externalLogin(@Query("accessToken") accessToken: String,
                      @Query("provider") provider: String
    ): Deferred<AccessTokenResponseModel>

    /**
     * A non-null profileId is sent as anotherProfileClientId, and leaving both arguments null
     * omits the query entirely.
     */
    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(@Query("feedId") id: Int? = null,
                                @Query("anotherProfileClientId") profileId: Int? = null): Deferred<PaginationResponse<FeedModel>>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path("purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(@Query("purchaseId") id: Int? = null): Deferred<PaginationResponse<PurchaseModel>>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") id: Int? = null): Deferred<PaginationResponse<WishModel>>

    /**
     * The paged list takes bookingInfoId as an optional query value, while getMyAppointmentInfo
     * needs it as a path segment.
     */
    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(@Query("bookingInfoId") id: Int? = null): Deferred<PaginationResponse<AppointmentModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") id: Int): Deferred<AppointmentModel>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>

    /**
     * getSettings and setSettings address the same per-device path; setSettings sends the
     * AccountSettings as a JSON body alongside the path id.
     */
    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String) : Deferred<AccountSettings>

    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(@Body body: AccountSettings,
                    @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<ResponseBody>
}
