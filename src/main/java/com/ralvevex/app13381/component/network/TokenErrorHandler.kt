package com.ralvevex.app13381.component.network

import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.network.api.RefreshTokenApi
import com.ralvevex.app13381.model.eventbus.UnauthorizedReceivedEvent
import kotlinx.coroutines.CancellationException
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Called after the server answered 401: asks for a new access token with the stored refresh token.
 */
class TokenErrorHandler(private val api: RefreshTokenApi, private val accountManager: AccountManager) {

    /**
     * Returns true once new tokens are stored, so the refused request may be sent again. When there
     * is no refresh token or the server refuses it, the session is over: the account is removed and, if there
     * was one, UnauthorizedReceivedEvent is posted, so the menu opens sign-in.
     */
    suspend fun refreshToken(): Boolean {
        val refreshToken = accountManager.restoreRefreshToken()
        if (refreshToken.isNotEmpty()) {
            try {
                val tokens = api.refreshToken(RefreshTokenBody(refreshToken)).await()
                accountManager.storeToken(tokens.accessToken, tokens.refreshToken)
                return true
            } catch (e: CancellationException) {
                throw e
            } catch (e: IOException) {
                Timber.d(e, "refreshToken failed")
                return false
            } catch (e: Exception) {
                Timber.d(e, "refreshToken failed")
            }
        }
        val signedIn = accountManager.isAccountExist
        accountManager.removeAccount()
        // Signed out already, RestModule's event for this 401 has sent the user to sign-in; a second one would undo it.
        if (signedIn) EventBus.getDefault().post(UnauthorizedReceivedEvent())
        return false
    }
}
