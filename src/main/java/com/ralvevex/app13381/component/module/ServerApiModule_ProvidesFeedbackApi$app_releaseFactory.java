/*
 * Supplies a FeedbackApi by feeding a Retrofit from its provider into ServerApiModule's
 * providesFeedbackApi$app_release. get() repeats the lookup and the module call each time and
 * keeps no copy. The static method offers the same null-checked result without a factory instance.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedbackApi$app_releaseFactory implements Factory<FeedbackApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedbackApi get() {
    // The Retrofit provider is consulted on every call; any sharing of Retrofit instances comes
    // from that provider.
    return providesFeedbackApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesFeedbackApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(module, retrofitProvider);
  }

  public static FeedbackApi providesFeedbackApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {
    // If the module returns null, a NullPointerException with this message is thrown instead.
    return Preconditions.checkNotNull(
        instance.providesFeedbackApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
