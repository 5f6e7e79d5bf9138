/*
 * Returns a MyAccountApi by passing a Retrofit from its provider to ServerApiModule's
 * providesMyAccountApi$app_release. Nothing is kept between calls, so every get() repeats both
 * steps. The static method lets code that already has the module and a Retrofit take the same
 * null-checked path.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.MyAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesMyAccountApi$app_releaseFactory implements Factory<MyAccountApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyAccountApi get() {
    // Each call reads the Retrofit provider again before delegating to the static method.
    return providesMyAccountApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesMyAccountApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(module, retrofitProvider);
  }

  public static MyAccountApi providesMyAccountApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {
    // The module must not return null; if it does, this throws a NullPointerException with the
    // given message.
    return Preconditions.checkNotNull(
        instance.providesMyAccountApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
