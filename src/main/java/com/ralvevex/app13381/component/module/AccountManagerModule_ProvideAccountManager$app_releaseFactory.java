/*
 * Builds an AccountManager for Dagger by resolving three dependencies through providers and
 * handing them to AccountManagerModule. The constructor or the static create stores the module and
 * the providers. get pulls a SharedPreferences, an UnreadMessagesConfig and a Gson, in that order.
 * It then calls the static helper, which rejects a null result.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13381.component.AccountManager;
import com.ralvevex.app13381.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManager$app_releaseFactory
    implements Factory<AccountManager> {
  private final AccountManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<Gson> gsonProvider;

  public AccountManagerModule_ProvideAccountManager$app_releaseFactory(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccountManager get() {
    // Java evaluates these arguments left to right, so each provider's get runs before the module
    // method is called. An exception from any provider stops the build before the module is
    // reached.
    return provideAccountManager$app_release(
        module,
        sharedPreferencesProvider.get(),
        unreadMessagesConfigProvider.get(),
        gsonProvider.get());
  }

  public static AccountManagerModule_ProvideAccountManager$app_releaseFactory create(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    return new AccountManagerModule_ProvideAccountManager$app_releaseFactory(
        module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  public static AccountManager provideAccountManager$app_release(
      AccountManagerModule module,
      SharedPreferences preferences,
      UnreadMessagesConfig config,
      Gson gson) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so callers of get never receive a null AccountManager.
    return Preconditions.checkNotNull(
        module.provideAccountManager$app_release(preferences, config, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
