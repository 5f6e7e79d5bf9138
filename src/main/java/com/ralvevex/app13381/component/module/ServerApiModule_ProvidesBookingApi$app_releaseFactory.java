/*
 * Yields a BookingApi by taking a Retrofit from its provider and passing it to ServerApiModule's
 * providesBookingApi$app_release. Each get() runs the lookup and the module call again, with no
 * stored result. The static method lets callers that already hold a Retrofit reach the same
 * null-checked path.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.api.BookingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesBookingApi$app_releaseFactory implements Factory<BookingApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesBookingApi$app_releaseFactory(ServerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BookingApi get() {
    // Delegates to the static method so both entry points share one null check.
    return providesBookingApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesBookingApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesBookingApi$app_releaseFactory(module, retrofitProvider);
  }

  public static BookingApi providesBookingApi$app_release(ServerApiModule instance,
      Retrofit retrofit) {
    // The module's return value must be non-null, otherwise a NullPointerException with this
    // message is thrown.
    return Preconditions.checkNotNull(
        instance.providesBookingApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
