/*
 * Supplies SharedPreferences by taking the Application from its provider and passing it to
 * SharedPreferencesModule's provideSharedPreferences$app_release. Every get() call repeats the
 * lookup and the module call without caching. The static method offers the same null-checked path
 * for callers that already hold the module and the application.
 */
package com.ralvevex.app13381.component.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  /**
   * Source of the Application the module needs; it is read on every get() rather than once at
   * construction.
   */
  private final Provider<Application> applicationProvider;

  public SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is fetched first, then the static method asks the module and checks the
    // result.
    return provideSharedPreferences$app_release(module, applicationProvider.get());
  }

  public static SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory create(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    return new SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(module,
        applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences$app_release(SharedPreferencesModule instance,
      Application application) {
    // A null SharedPreferences from the module is rejected with a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences$app_release(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
