/*
 * Builds an AddonRepository for Dagger by resolving an AddonApi and a TokenErrorHandler from their
 * providers and passing both to RepositoryModule's providesAddonRepository$app_release. get
 * fetches the API first and the token error handler second. The static helper then calls the
 * module and rejects a null result.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.AddonApi;
import com.ralvevex.app13381.component.network.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAddonRepository$app_releaseFactory
    implements Factory<AddonRepository> {
  private final RepositoryModule module;

  private final Provider<AddonApi> apiProvider;

  /**
   * Resolved only inside get, so no TokenErrorHandler is requested when the factory is created.
   */
  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAddonRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AddonRepository get() {
    return providesAddonRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesAddonRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesAddonRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  public static AddonRepository providesAddonRepository$app_release(
      RepositoryModule module, AddonApi api, TokenErrorHandler tokenErrorHandler) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // get never hands back a null repository.
    return Preconditions.checkNotNull(
        module.providesAddonRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
