/*
 * Builds a ChatApi on each request by fetching a Retrofit from its provider and giving it to
 * ServerApiModule's providesChatApi$app_release. Nothing is cached between calls. create is a
 * static shortcut for the constructor.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesChatApi$app_releaseFactory implements Factory<ChatApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesChatApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApi get() {
    // Every call re-reads the Retrofit provider before asking the module.
    return providesChatApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesChatApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesChatApi$app_releaseFactory(module, retrofitProvider);
  }

  public static ChatApi providesChatApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    // A null ChatApi from the module ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesChatApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
