/*
 * Hands out BookingRepository instances by taking a BookingApi and a TokenErrorHandler from the
 * two stored providers and feeding them to the booking method of RepositoryModule. create() and
 * the public constructor are interchangeable ways to build the factory. get() resolves the inputs,
 * and the static method performs the module call and the null check.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.BookingApi;
import com.ralvevex.app13381.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepository$app_releaseFactory implements Factory<BookingRepository> {
  /**
   * Stored as given with no null check, so a null module only shows up as a NullPointerException
   * when get() runs.
   */
  private final RepositoryModule module;

  private final Provider<BookingApi> bookingApiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesBookingRepository$app_releaseFactory(RepositoryModule module,
      Provider<BookingApi> bookingApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.bookingApiProvider = bookingApiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public BookingRepository get() {
    return providesBookingRepository$app_release(module, bookingApiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesBookingRepository$app_releaseFactory create(RepositoryModule module,
      Provider<BookingApi> bookingApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesBookingRepository$app_releaseFactory(module, bookingApiProvider, tokenErrorHandlerProvider);
  }

  public static BookingRepository providesBookingRepository$app_release(RepositoryModule instance,
      BookingApi bookingApi, TokenErrorHandler tokenErrorHandler) {
    // checkNotNull returns the repository unchanged when present and throws NullPointerException
    // with this text when the module yields null.
    return Preconditions.checkNotNull(instance.providesBookingRepository$app_release(bookingApi, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
