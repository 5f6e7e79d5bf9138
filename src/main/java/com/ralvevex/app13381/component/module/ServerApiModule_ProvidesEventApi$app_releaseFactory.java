/*
 * Returns an EventApi by passing the Retrofit obtained from its provider to ServerApiModule's
 * providesEventApi$app_release. Each get() repeats this without keeping the result. The static
 * method performs the same null-checked call for code holding the module and a Retrofit.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.EventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesEventApi$app_releaseFactory implements Factory<EventApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesEventApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventApi get() {
    // The Retrofit is looked up anew on each call, before the module is asked.
    return providesEventApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesEventApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesEventApi$app_releaseFactory(module, retrofitProvider);
  }

  public static EventApi providesEventApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    // Guards against a null return by throwing a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesEventApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
