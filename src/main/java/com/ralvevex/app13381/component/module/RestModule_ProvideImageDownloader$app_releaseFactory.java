/*
 * Builds an ImageDownloader by asking RestModule to wrap a Picasso instance taken from a provider.
 * The provider is read only inside get(). The static method makes the module call and throws if
 * the module returns null.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloader$app_releaseFactory(RestModule module,
      Provider<Picasso> picassoProvider) {
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public ImageDownloader get() {
    // Picasso is requested from its provider on each call rather than held by the factory.
    return provideImageDownloader$app_release(module, picassoProvider.get());
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(RestModule module,
      Provider<Picasso> picassoProvider) {
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  public static ImageDownloader provideImageDownloader$app_release(RestModule instance,
      Picasso picasso) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImageDownloader$app_release(picasso), "Cannot return null from a non-@Nullable @Provides method");
  }
}
