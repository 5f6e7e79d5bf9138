/*
 * Provides a FeedApi by asking its Retrofit provider for a Retrofit and passing it to
 * ServerApiModule's providesFeedApi$app_release. The factory stores nothing, so every get() does
 * both steps again. create simply calls the constructor.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedApi$app_releaseFactory implements Factory<FeedApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedApi get() {
    // Routes through the static method so the null check applies here too.
    return providesFeedApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesFeedApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFeedApi$app_releaseFactory(module, retrofitProvider);
  }

  public static FeedApi providesFeedApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    // Throws a NullPointerException carrying this message when the module yields null.
    return Preconditions.checkNotNull(
        instance.providesFeedApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
