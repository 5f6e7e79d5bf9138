/*
 * Builds a MarketingPopupConfig for Dagger from a SharedPreferences and
 * MarketingPopupConfigModule, following the same path as the login popup factory. get fetches the
 * preferences from the provider. The static helper then calls the module and refuses a null
 * result.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13381.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory
    implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MarketingPopupConfig get() {
    // The helper is static, so the module stored at construction is passed in explicitly rather
    // than read inside it.
    return provideSharePopupConfig$app_release(module, sharedPreferencesProvider.get());
  }

  public static MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  public static MarketingPopupConfig provideSharePopupConfig$app_release(
      MarketingPopupConfigModule module, SharedPreferences preferences) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig$app_release(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
