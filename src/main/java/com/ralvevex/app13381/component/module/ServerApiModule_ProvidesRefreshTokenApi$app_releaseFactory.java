/*
 * Supplies a RefreshTokenApi by fetching a Retrofit from its provider and passing it to
 * ServerApiModule's providesRefreshTokenApi$app_release. get() repeats this on every call and
 * stores no instance. create and the constructor are interchangeable ways to build the factory.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory implements Factory<RefreshTokenApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RefreshTokenApi get() {
    // The Retrofit comes from the provider anew on each call, so reuse of one Retrofit depends on
    // that provider.
    return providesRefreshTokenApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(module, retrofitProvider);
  }

  public static RefreshTokenApi providesRefreshTokenApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {
    // A null RefreshTokenApi from the module results in a NullPointerException carrying this
    // message, so get() never returns null.
    return Preconditions.checkNotNull(
        instance.providesRefreshTokenApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
