/*
 * Builds one TokenErrorHandler from the RefreshTokenApi created in ServerApiModule and the
 * AccountManager, so every injection point shares the same handler.
 */
package com.ralvevex.app13381.component.module

import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.RefreshTokenApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun providesTokenErrorHandler(api: RefreshTokenApi, accountManager: AccountManager): TokenErrorHandler =
        TokenErrorHandler(api, accountManager)

}
