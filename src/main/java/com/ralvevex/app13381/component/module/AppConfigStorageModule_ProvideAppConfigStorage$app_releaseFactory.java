/*
 * Produces an AppConfigStorage for Dagger from a SharedPreferences, a Gson and a
 * CurrenciesManager, each fetched from its own provider. create and the constructor only store the
 * module and the providers, so no dependency is resolved until get. get passes the three values,
 * in that fixed order, through the static helper to AppConfigStorageModule.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13381.component.AppConfigStorage;
import com.ralvevex.app13381.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory
    implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * The CurrenciesManager comes through a provider, so it is not requested until this factory's
   * get runs.
   */
  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  @Override
  public AppConfigStorage get() {
    // The providers are asked again on every get, so whether the three values are shared between
    // calls depends on how those providers were bound.
    return provideAppConfigStorage$app_release(
        module,
        sharedPreferencesProvider.get(),
        gsonProvider.get(),
        currenciesManagerProvider.get());
  }

  public static AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory create(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    return new AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
        module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  public static AppConfigStorage provideAppConfigStorage$app_release(
      AppConfigStorageModule module,
      SharedPreferences preferences,
      Gson gson,
      CurrenciesManager currenciesManager) {
    // A null from the module method raises a NullPointerException with this message instead of
    // being handed back to the caller of get.
    return Preconditions.checkNotNull(
        module.provideAppConfigStorage$app_release(preferences, gson, currenciesManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
