/*
 * Dagger module that provides one AccountManager per component, keeping tokens and the account in
 * SharedPreferences under three keys. The account is saved as Gson JSON and read back as a new
 * object, so each field setter reads, changes and writes the whole account back. removeAccount
 * deletes all three keys, clears the unread message counter and posts an update event on the
 * default EventBus.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences

import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.stat.UnreadMessagesConfig
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {
    @Provides
    @Singleton
    internal fun provideAccountManager(sharedPreferences: SharedPreferences, unreadMessagesConfig: UnreadMessagesConfig, gson: Gson): AccountManager {
        return object : AccountManager {
            override fun storeToken(accessToken: String, refreshToken: String) {
                sharedPreferences.edit()
                        .putString(ACCESS_TOKEN_PREF, accessToken)
                        .putString(REFRESH_TOKEN_PREF, refreshToken)
                        .apply()
            }
            /**
             * Only the access token key is checked; a stored refresh token on its own does not
             * count.
             */
            override val isTokenExist: Boolean
                get() = sharedPreferences.contains(ACCESS_TOKEN_PREF)

            override fun restoreAccessToken(): String? {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null)
            }

            override fun restoreRefreshToken(): String {
                // Gives an empty string rather than null when no refresh token is stored.
                return sharedPreferences.getString(REFRESH_TOKEN_PREF, "") ?: ""
            }

            override fun setAccountUserName(firstName: String, lastName: String) {
                // The setters read, change and write back the account; when no account is stored
                // they do nothing and create no new account.
                val account: Account? = restoreAccount()
                if (account != null) {
                    account.firstName = firstName
                    account.lastName = lastName
                    storeAccount(account)
                }
            }

            override fun setAccountEmail(email: String) {
                val account: Account? = restoreAccount()
                if (account != null) {
                    account.email = email
                    storeAccount(account)
                }
            }

            override fun setAccountPhoneNumber(phoneNumber: String) {
                val account: Account? = restoreAccount()
                if (account != null) {
                    account.phoneNumber = phoneNumber
                    storeAccount(account)
                }
            }
            override fun storeAccount(account: Account) {
                val json: String = gson.toJson(account)
                // apply writes to disk asynchronously, but a later read in the same process
                // already sees the new value.
                sharedPreferences.edit().putString(ACCOUNT_PREF, json).apply()
            }

            override val isAccountExist: Boolean
                get() = sharedPreferences.contains(ACCOUNT_PREF)

            override fun restoreAccount(): Account? {
                val json: String? = sharedPreferences.getString(ACCOUNT_PREF, null)
                // Gson returns null for a null string, so a missing key yields a null account.
                return gson.fromJson(json, Account::class.java)
            }

            override fun removeAccount() {
                sharedPreferences.edit()
                        .remove(ACCESS_TOKEN_PREF)
                        .remove(REFRESH_TOKEN_PREF)
                        .remove(ACCOUNT_PREF)
                        .apply()
                // The account's side state is reset as well: the unread counter is cleared, and
                // subscribers on the default EventBus receive UpdateMenuAdapterEvent.
                unreadMessagesConfig.clearUnreadCounter()
                EventBus.getDefault().post(UpdateMenuAdapterEvent())
            }
        }
    }

    companion object {
        private const val ACCESS_TOKEN_PREF = "com.ralvevex.app13381::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN_PREF = "com.ralvevex.app13381::REFRESH_TOKEN_PREF"
        private const val ACCOUNT_PREF: String = "com.ralvevex.app13381::ACCOUNT_PREF"
    }
}
