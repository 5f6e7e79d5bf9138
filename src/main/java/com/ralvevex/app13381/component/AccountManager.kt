/*
 * Contract for keeping the signed-in user's access token, refresh token and account profile, with
 * helpers that change single profile fields and one call that removes all of it.
 */
package com.ralvevex.app13381.component

import com.ralvevex.app13381.model.account.acountmodel.Account

interface AccountManager {
    fun storeToken(accessToken: String, refreshToken: String)
    val isTokenExist: Boolean
    fun restoreAccessToken(): String?
    fun restoreRefreshToken(): String
    fun setAccountUserName(firstName: String, lastName: String)
    fun setAccountEmail(email: String)
    fun setAccountPhoneNumber(phoneNumber: String)
    fun storeAccount(account: Account)
    val isAccountExist: Boolean
    fun restoreAccount(): Account?
    fun removeAccount()
}
