/*
 * Builds a CurrenciesManager for Dagger by fetching a SharedPreferences from its provider and
 * passing it to CurrenciesModule, whose result must not be null. The factory is set up once with
 * create or the constructor. Each get repeats both the lookup and the module call.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13381.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory
    implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  /**
   * Held as a provider rather than a value, so the SharedPreferences is not resolved until get
   * runs.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(
      CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {
    return provideCurrenciesManager$app_release(module, sharedPreferencesProvider.get());
  }

  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(
      CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  public static CurrenciesManager provideCurrenciesManager$app_release(
      CurrenciesModule module, SharedPreferences preferences) {
    // A null return leads to a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideCurrenciesManager$app_release(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
