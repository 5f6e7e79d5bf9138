/*
 * Produces a LoginPopupConfig for Dagger by passing a SharedPreferences, taken from its provider
 * on each get, to LoginPopupConfigModule's provideSharePopupConfig$app_release. The static helper
 * wraps that call in a null check, so get either returns a non-null config or throws.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13381.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory
    implements Factory<LoginPopupConfig> {
  private final LoginPopupConfigModule module;

  /**
   * Resolved lazily: neither the constructor nor create queries this provider; only get does.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LoginPopupConfig get() {
    return provideSharePopupConfig$app_release(module, sharedPreferencesProvider.get());
  }

  public static LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  public static LoginPopupConfig provideSharePopupConfig$app_release(
      LoginPopupConfigModule module, SharedPreferences preferences) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig$app_release(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
