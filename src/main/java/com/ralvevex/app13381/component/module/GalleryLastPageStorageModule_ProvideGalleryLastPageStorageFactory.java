/*
 * Produces a GalleryLastPageStorage for Dagger from a SharedPreferences supplied by a provider,
 * with GalleryLastPageStorageModule doing the creation. get fetches the preferences and then calls
 * the static helper. The helper passes them to the module and rejects a null result.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13381.component.GalleryLastPageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory
    implements Factory<GalleryLastPageStorage> {
  private final GalleryLastPageStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
      GalleryLastPageStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryLastPageStorage get() {
    // Each call to get asks the provider again, and this factory keeps no GalleryLastPageStorage
    // of its own between calls.
    return provideGalleryLastPageStorage(module, sharedPreferencesProvider.get());
  }

  public static GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory create(
      GalleryLastPageStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
        module, sharedPreferencesProvider);
  }

  public static GalleryLastPageStorage provideGalleryLastPageStorage(
      GalleryLastPageStorageModule module, SharedPreferences preferences) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // rather than returning it.
    return Preconditions.checkNotNull(
        module.provideGalleryLastPageStorage(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
