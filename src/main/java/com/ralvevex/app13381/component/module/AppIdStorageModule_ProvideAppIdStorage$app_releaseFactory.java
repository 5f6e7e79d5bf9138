/*
 * Supplies an AppIdStorage for Dagger by reading a SharedPreferences from its provider and passing
 * it to AppIdStorageModule. The result is checked for null before it is returned.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13381.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory
    implements Factory<AppIdStorage> {
  private final AppIdStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(
      AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppIdStorage get() {
    // The SharedPreferences is fetched on every call, so each get makes a fresh call into the
    // module method with whatever instance the provider yields.
    return provideAppIdStorage$app_release(module, sharedPreferencesProvider.get());
  }

  public static AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory create(
      AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  public static AppIdStorage provideAppIdStorage$app_release(
      AppIdStorageModule module, SharedPreferences preferences) {
    // Throws a NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideAppIdStorage$app_release(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
