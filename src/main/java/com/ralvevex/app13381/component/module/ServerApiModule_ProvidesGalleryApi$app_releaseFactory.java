/*
 * Produces a GalleryApi by taking a Retrofit from its provider and handing it to ServerApiModule's
 * providesGalleryApi$app_release. Each get() repeats the lookup and the module call with nothing
 * stored in between. The static method gives direct access to the same null-checked call.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.GalleryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesGalleryApi$app_releaseFactory implements Factory<GalleryApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesGalleryApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GalleryApi get() {
    // Asks the Retrofit provider on each invocation; this class adds no caching of its own.
    return providesGalleryApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesGalleryApi$app_releaseFactory create(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesGalleryApi$app_releaseFactory(module, retrofitProvider);
  }

  public static GalleryApi providesGalleryApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {
    // Turns a null return from the module into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesGalleryApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
