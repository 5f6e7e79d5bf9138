/*
 * Builds the TokenErrorHandler for Dagger by passing a RefreshTokenApi and an AccountManager,
 * taken from their providers, to the module's provides method. get() asks both providers on every
 * call and rejects a null result. create() wraps the module and providers in a new factory. The
 * static proxy runs the same construction with arguments the caller has already resolved.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.AccountManager;
import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;

  private final Provider<RefreshTokenApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {  
    // apiProvider is asked before accountManagerProvider, which matches the module method's
    // parameter order. If the module returns null, checkNotNull throws a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        module.providesTokenErrorHandler$app_release(apiProvider.get(), accountManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory create(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {  
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(module, apiProvider, accountManagerProvider);
  }

  /**
   * Proxies {@link TokenErrorHandlerModule#providesTokenErrorHandler$app_release(RefreshTokenApi, AccountManager)}.
   */
  public static TokenErrorHandler providesTokenErrorHandler$app_release(
      TokenErrorHandlerModule instance,
      RefreshTokenApi api,
      AccountManager accountManager) {  
    // This applies the same null check as get(), but no providers are consulted, because the
    // caller passes the module instance and both dependencies directly.
    return Preconditions.checkNotNull(
        instance.providesTokenErrorHandler$app_release(api, accountManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
