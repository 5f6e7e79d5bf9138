/*
 * Holds the account email and the app id for a password reset.
 */
package com.ralvevex.app13381.model.network

data class ForgetPasswordRequest(val email: String, val appId: Int)
