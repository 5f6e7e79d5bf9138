/*
 * Creates a FileApi on request by obtaining a Retrofit from its provider and passing it to
 * ServerApiModule's providesFileApi$app_release. No result is cached, so each get() runs both
 * steps. create is equivalent to calling the constructor.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFileApi$app_releaseFactory implements Factory<FileApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFileApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApi get() {
    // Looks up the Retrofit first, then lets the static method call the module and check the
    // result.
    return providesFileApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesFileApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFileApi$app_releaseFactory(module, retrofitProvider);
  }

  public static FileApi providesFileApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    // A null FileApi from the module is rejected with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.providesFileApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
