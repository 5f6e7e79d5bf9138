/*
 * Holds the access token and the refresh token, both non-null.
 */
package com.ralvevex.app13381.model.network

data class AccessTokenResponseModel(val accessToken: String, val refreshToken: String)
