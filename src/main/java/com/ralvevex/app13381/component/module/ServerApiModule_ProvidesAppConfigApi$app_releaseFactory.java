/*
 * Produces an AppConfigApi by asking the Retrofit provider for a Retrofit and handing it to
 * ServerApiModule's providesAppConfigApi$app_release. Nothing is stored between calls, so each
 * get() repeats the lookup and the module call. The static method exposes the same null-checked
 * step directly.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.AppConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAppConfigApi$app_releaseFactory implements Factory<AppConfigApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppConfigApi get() {
    // A fresh provider lookup happens here on each call; this factory adds no caching.
    return providesAppConfigApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesAppConfigApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(module, retrofitProvider);
  }

  public static AppConfigApi providesAppConfigApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {
    // A null result is turned into a NullPointerException carrying this message, so callers of
    // get() never receive null.
    return Preconditions.checkNotNull(
        instance.providesAppConfigApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
