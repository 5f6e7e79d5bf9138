/*
 * Builds a GalleryRepository from three inputs by calling the gallery method of RepositoryModule:
 * a GalleryApi, a TokenErrorHandler and SharedPreferences. get(), create() and the static method
 * all carry the preferences in the same place. It comes third among the providers and last in the
 * module call.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.GalleryApi;
import com.ralvevex.app13381.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepository$app_releaseFactory implements Factory<GalleryRepository> {
  private final RepositoryModule module;

  private final Provider<GalleryApi> galleryApiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  /**
   * Supplies the preferences store given to the repository; like the other providers, it is read
   * only when get() runs.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(RepositoryModule module,
      Provider<GalleryApi> galleryApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.galleryApiProvider = galleryApiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryRepository get() {
    // Resolves the three providers in argument order: the API, then the token handler, then the
    // preferences.
    return providesGalleryRepository$app_release(module, galleryApiProvider.get(), tokenErrorHandlerProvider.get(), sharedPreferencesProvider.get());
  }

  public static RepositoryModule_ProvidesGalleryRepository$app_releaseFactory create(RepositoryModule module,
      Provider<GalleryApi> galleryApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(module, galleryApiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider);
  }

  public static GalleryRepository providesGalleryRepository$app_release(RepositoryModule instance,
      GalleryApi galleryApi, TokenErrorHandler tokenErrorHandler, SharedPreferences preferences) {
    // The module receives the preferences as its third argument; a null repository from it throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesGalleryRepository$app_release(galleryApi, tokenErrorHandler, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
