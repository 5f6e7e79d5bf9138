package com.ralvevex.app13381.component.network

/**
 * Body of the token refresh call; sent as refresh_token under the snake_case naming policy.
 */
data class RefreshTokenBody(val refreshToken: String)
