/*
 * Builds an AppConfigRepository on request. get() pulls an AppConfigApi and a TokenErrorHandler
 * from its providers and passes them to the RepositoryModule method of the same name. The static
 * provides method wraps that call in a null check, so callers that already hold both values can
 * skip the providers.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.AppConfigApi;
import com.ralvevex.app13381.component.network.repository.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory implements Factory<AppConfigRepository> {
  private final RepositoryModule module;

  private final Provider<AppConfigApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(RepositoryModule module,
      Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AppConfigRepository get() {
    // Both providers are asked on every call, the API first because Java evaluates arguments left
    // to right; nothing is cached in this factory.
    return providesAppConfigRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory create(RepositoryModule module,
      Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static AppConfigRepository providesAppConfigRepository$app_release(RepositoryModule instance,
      AppConfigApi api, TokenErrorHandler tokenErrorHandler) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // a null never reaches an injection site.
    return Preconditions.checkNotNull(instance.providesAppConfigRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
