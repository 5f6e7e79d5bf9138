/*
 * Hands out an AddonApi by fetching a Retrofit from its provider and passing it to
 * ServerApiModule's providesAddonApi$app_release. No instance is kept, so each get() repeats both
 * steps. create and the constructor are two equivalent ways to build the factory.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAddonApi$app_releaseFactory implements Factory<AddonApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAddonApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddonApi get() {
    // The Retrofit provider is asked on every call, so whether one Retrofit is shared depends on
    // that provider.
    return providesAddonApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesAddonApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesAddonApi$app_releaseFactory(module, retrofitProvider);
  }

  public static AddonApi providesAddonApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    // Throws a NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(
        instance.providesAddonApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
