/*
 * Supplies a Picasso instance by taking a Context and an OkHttpClient from their providers and
 * handing both to RestModule's providePicasso$app_release. Each get() repeats the lookups and the
 * module call and stores nothing. The static method gives the same null-checked path without
 * building a factory.
 */
package com.ralvevex.app13381.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(RestModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {
    // The context is fetched before the client because the arguments are evaluated in order.
    return providePicasso$app_release(module, contextProvider.get(), okHttpClientProvider.get());
  }

  public static RestModule_ProvidePicasso$app_releaseFactory create(RestModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new RestModule_ProvidePicasso$app_releaseFactory(
        module, contextProvider, okHttpClientProvider);
  }

  public static Picasso providePicasso$app_release(
      RestModule instance, Context context, OkHttpClient okHttpClient) {
    // If the module returns null, this throws a NullPointerException with the message below, so
    // get() never yields null.
    return Preconditions.checkNotNull(
        instance.providePicasso$app_release(context, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
