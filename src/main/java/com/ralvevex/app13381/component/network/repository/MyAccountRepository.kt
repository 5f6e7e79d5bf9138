/*
 * Wraps each account call on MyAccountApi in one of two async helpers, so callers work with
 * callbacks instead of raw API calls. Every method builds one API call from its arguments. It then
 * passes that call to runAsync when a response model goes to onSuccess, or to
 * runWithoutResultAsync when onSuccess takes no value. Both helpers also get the caller's
 * CoroutineContext, onFailed and the shared tokenErrorHandler. The class keeps no state beyond its
 * two constructor collaborators, so its methods can be called in any order.
 */
package com.ralvevex.app13381.component.network.repository

import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.MyAccountApi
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
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

/**
 * The single TokenErrorHandler given here is handed to every async helper call, whichever endpoint
 * is used.
 */
class MyAccountRepository(
    private val myAccountApi: MyAccountApi,
    private val tokenErrorHandler: TokenErrorHandler) {

    companion object {
        /**
         * Sent as the grant type on each login call; the value matches the name of the standard
         * OAuth2 password grant.
         */
        private const val GRANT_TYPE = "password"
        /**
         * Passed unchanged as the role argument of every login request; no method lets the caller
         * choose another value.
         */
        private const val CLIENT_ROLE = 1
    }

    fun register(
        appId: Int,
        email: String,
        password: String,
        uniqueDeviceIdentifier: String,
        coroutineContext: CoroutineContext,
        onSuccess: (AccessTokenResponseModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // The API takes appId after the credentials, so the arguments are reordered here. Swapping
        // email and password would still compile, because both are Strings.
        myAccountApi.register(email, password, appId, uniqueDeviceIdentifier)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun externalLogin(
        accessToken: String,
        loginProvider: String,
        coroutineContext: CoroutineContext,
        onSuccess: (AccessTokenResponseModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // The token and provider name pass straight through; unlike login and register, no appId
        // is sent.
        myAccountApi.externalLogin(accessToken, loginProvider).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun login(
        appId: Int,
        userName: String,
        password: String,
        coroutineContext: CoroutineContext,
        onSuccess: (AccessTokenResponseModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // The userName and password go out together with the two constants and appId. Both
        // credentials are Strings, so their order must match the API signature by hand.
        myAccountApi.login(userName, password, GRANT_TYPE, CLIENT_ROLE, appId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun forgotPassword(
        appId: Int,
        email: String,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // The email and appId are packed into one request body. onSuccess takes no value here
        // because the response is run through runWithoutResultAsync.
        myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId)).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Only this method returns the Job that runAsync produces, so the caller can keep it or cancel
     * the request; the other methods drop it.
     */
    fun getLoginTypes(
        coroutineContext: CoroutineContext,
        onSuccess: (List<LoginTypeModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ): Job = myAccountApi.getLoginTypes().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * The deviceId selects which settings are read. setSettings below sends the same id together
     * with a whole AccountSettings body.
     */
    fun getSettings(deviceId: String, coroutineContext: CoroutineContext, onSuccess: (AccountSettings) -> Unit, onFailed: (Int, String) -> Unit) {
        myAccountApi.getSettings(deviceId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun setSettings(body: AccountSettings, deviceId: String, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        myAccountApi.setSettings(body, deviceId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAccount(coroutineContext: CoroutineContext, onSuccess: (Account) -> Unit, onFailed: (Int, String) -> Unit) {
        myAccountApi.account().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun saveAccount(
        account: Account,
        coroutineContext: CoroutineContext,
        onSuccess: (Account) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // Because runAsync is used, onSuccess receives the Account the API returns, not the
        // instance passed in.
        myAccountApi.saveAccount(account).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changePassword(
        currentPassword: String,
        newPassword: String,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // Both passwords go into one request body. They are both Strings, so swapping them would
        // compile without complaint.
        val request = ChangePasswordRequest(currentPassword, newPassword)
        myAccountApi.changePassword(request).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changeContactInfo(
        request: ClientContactInfo,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit) {
        // The ClientContactInfo is sent as given, with no local checks. Only success or failure
        // comes back.
        myAccountApi.changeContactInfo(request).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getWishProducts(
        coroutineContext: CoroutineContext,
        onSuccess: (List<ProductModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        myAccountApi.wishProducts().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppProfile(coroutineContext: CoroutineContext, onSuccess: (AppProfile) -> Unit, onFailed: (Int, String) -> Unit) {
        myAccountApi.appProfile().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getUserProfile(userId: Int, coroutineContext: CoroutineContext, onSuccess: (UserProfile) -> Unit, onFailed: (Int, String) -> Unit) {
        myAccountApi.getUserProfile(userId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Both ids are nullable and are forwarded unchanged. A null reaches the API as null, and this
     * method does no page handling of its own.
     */
    fun getMyFeedPaginationInfo(
        feedId: Int?,
        anotherProfileClientId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<FeedModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Nullable purchaseId for a page of purchases. getMyPurchaseProduct below needs a non-null id
     * and returns a single PurchaseModel.
     */
    fun getMyPurchaseProductsPaginationInfo(
        purchaseId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<PurchaseModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProduct(
        purchaseId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (PurchaseModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        myAccountApi.getMyPurchaseProduct(purchaseId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Follows the same pairing as purchases: a nullable bookingInfoId here returns a page, and
     * getMyAppointmentInfo takes a required id for one appointment.
     */
    fun getMyAppointmentPaginationInfo(
        bookingInfoId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<AppointmentModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentInfo(
        bookingInfoId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (AppointmentModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        myAccountApi.getMyAppointmentInfo(bookingInfoId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * A null wishId is forwarded unchanged. The result is wrapped in PaginationResponse, unlike
     * getWishProducts, which returns a plain List of ProductModel.
     */
    fun getMyWishListPaginationInfo(
        wishId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<WishModel>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        myAccountApi.getMyWishListPaginationInfo(wishId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
