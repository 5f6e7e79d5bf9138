/*
 * Declares a single Retrofit call that posts a RefreshTokenBody as JSON and decodes the same
 * AccessTokenResponseModel that the sign-in calls in MyAccountApi return.
 */
package com.ralvevex.app13381.component.network.api

import com.ralvevex.app13381.component.network.RefreshTokenBody
import com.ralvevex.app13381.model.network.AccessTokenResponseModel
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>
}
