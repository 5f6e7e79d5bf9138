/*
 * Produces a ShopRepository by taking a ShopApi and a TokenErrorHandler from providers and handing
 * them to the shop method of RepositoryModule. What comes back is checked for null. The module and
 * providers are final and set once, so the behaviour of the factory is fixed after construction.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.ShopApi;
import com.ralvevex.app13381.component.network.repository.ShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesShopRepository$app_releaseFactory implements Factory<ShopRepository> {
  private final RepositoryModule module;

  private final Provider<ShopApi> shopApiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesShopRepository$app_releaseFactory(RepositoryModule module,
      Provider<ShopApi> shopApiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.shopApiProvider = shopApiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ShopRepository get() {
    // Resolves both inputs on every call; this factory keeps no copy of an earlier repository.
    return providesShopRepository$app_release(module, shopApiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesShopRepository$app_releaseFactory create(RepositoryModule module,
      Provider<ShopApi> shopApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesShopRepository$app_releaseFactory(module, shopApiProvider, tokenErrorHandlerProvider);
  }

  public static ShopRepository providesShopRepository$app_release(RepositoryModule instance,
      ShopApi shopApi, TokenErrorHandler tokenErrorHandler) {
    // Throws NullPointerException with this message when the module returns null, so callers of
    // get() can rely on a non-null ShopRepository.
    return Preconditions.checkNotNull(instance.providesShopRepository$app_release(shopApi, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
