/*
 * Hands out a ShopApi by obtaining a Retrofit from its provider and giving it to ServerApiModule's
 * providesShopApi$app_release. Each get() does the lookup and the module call again without
 * caching. The static method exposes the same null-checked step.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.ShopApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesShopApi$app_releaseFactory implements Factory<ShopApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesShopApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopApi get() {
    // Delegates through the static method so both entry points share the null check.
    return providesShopApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesShopApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesShopApi$app_releaseFactory(module, retrofitProvider);
  }

  public static ShopApi providesShopApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    // Throws a NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(
        instance.providesShopApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
