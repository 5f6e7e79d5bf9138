/*
 * Supplies a FeedRepository by resolving a FeedApi and a TokenErrorHandler from providers and
 * passing them to the feed method of RepositoryModule. The factory holds only the module and the
 * two providers, which are set once in the constructor and never changed. One instance can
 * therefore serve any number of get() calls.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.FeedApi;
import com.ralvevex.app13381.component.network.repository.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedRepository$app_releaseFactory implements Factory<FeedRepository> {
  private final RepositoryModule module;

  private final Provider<FeedApi> feedApiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedRepository$app_releaseFactory(RepositoryModule module,
      Provider<FeedApi> feedApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.feedApiProvider = feedApiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FeedRepository get() {
    // Argument order must match the module method: the feed API first, the token handler second.
    return providesFeedRepository$app_release(module, feedApiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesFeedRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FeedApi> feedApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedRepository$app_releaseFactory(module, feedApiProvider, tokenErrorHandlerProvider);
  }

  public static FeedRepository providesFeedRepository$app_release(RepositoryModule instance,
      FeedApi feedApi, TokenErrorHandler tokenErrorHandler) {
    // Throws NullPointerException with this message if the module returns null, so a null feed
    // repository never leaves this method.
    return Preconditions.checkNotNull(instance.providesFeedRepository$app_release(feedApi, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
