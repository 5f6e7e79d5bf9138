/*
 * Supplies an OkHttpClient on demand by pulling an AccountManager, an AppIdStorage and a Cache
 * from their providers and passing them to RestModule's provideOkHttpClient$app_release. The
 * factory keeps no result of its own, so every get() call fetches the three dependencies again and
 * asks the module for a new client. Whether a client is reused depends on the providers or on
 * whatever wraps this factory. The static method runs the same null-checked build for callers that
 * already hold the module and the three values.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.AppIdStorage;
import com.ralvevex.app13381.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  /**
   * Module whose method builds the client; the static helper takes it as an explicit argument.
   */
  private final RestModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClient$app_releaseFactory(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the account manager provider is asked first, then
    // the app id storage, then the cache.
    return provideOkHttpClient$app_release(
        module, accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get());
  }

  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(
        module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient$app_release(
      RestModule instance,
      AccountManager accountManager,
      AppIdStorage appIdStorage,
      Cache cache) {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // callers of get().
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient$app_release(accountManager, appIdStorage, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
