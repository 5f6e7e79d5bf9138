/*
 * Supplies an OkHttp Cache by passing the Android Application from a provider to the cache method
 * of RestModule and refusing a null result.
 */
package com.ralvevex.app13381.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(RestModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // The Application is fetched from its provider each time get() runs and handed to the module.
    return provideOkHttpCache$app_release(module, applicationProvider.get());
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(RestModule module,
      Provider<Application> applicationProvider) {
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  public static Cache provideOkHttpCache$app_release(RestModule instance, Application app) {
    // checkNotNull returns the Cache when present and throws NullPointerException with this
    // message when the module returns null.
    return Preconditions.checkNotNull(instance.provideOkHttpCache$app_release(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
