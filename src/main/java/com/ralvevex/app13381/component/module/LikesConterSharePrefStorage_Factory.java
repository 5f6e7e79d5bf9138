/*
 * Builds LikesConterSharePrefStorage instances for Dagger by calling its constructor directly with
 * a SharedPreferences and a Gson. Both are fetched from providers on every get. No module is
 * involved, and no null check is made, since a constructor call cannot yield null.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesConterSharePrefStorage_Factory
    implements Factory<LikesConterSharePrefStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public LikesConterSharePrefStorage_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LikesConterSharePrefStorage get() {
    return newInstance(sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static LikesConterSharePrefStorage_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new LikesConterSharePrefStorage_Factory(sharedPreferencesProvider, gsonProvider);
  }

  public static LikesConterSharePrefStorage newInstance(SharedPreferences preferences, Gson gson) {
    // Usable without a factory when both dependencies are already at hand.
    return new LikesConterSharePrefStorage(preferences, gson);
  }
}
