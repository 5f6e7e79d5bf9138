/*
 * Creates a FeedbackRepository for injection by calling the feedback method of RepositoryModule
 * with a FeedbackApi and a TokenErrorHandler taken from providers. create() wraps the constructor,
 * and get() fetches the inputs on each call. The static provides method holds the one real step:
 * the module call, guarded by a null check.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.FeedbackApi;
import com.ralvevex.app13381.component.network.repository.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory implements Factory<FeedbackRepository> {
  private final RepositoryModule module;

  /**
   * Read only inside get(), so no FeedbackApi is requested when the factory is built.
   */
  private final Provider<FeedbackApi> feedbackApiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(RepositoryModule module,
      Provider<FeedbackApi> feedbackApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.feedbackApiProvider = feedbackApiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FeedbackRepository get() {
    return providesFeedbackRepository$app_release(module, feedbackApiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FeedbackApi> feedbackApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(module, feedbackApiProvider, tokenErrorHandlerProvider);
  }

  public static FeedbackRepository providesFeedbackRepository$app_release(RepositoryModule instance,
      FeedbackApi feedbackApi, TokenErrorHandler tokenErrorHandler) {
    // A module that returns null causes a NullPointerException with this message, so no null
    // repository reaches its consumer.
    return Preconditions.checkNotNull(instance.providesFeedbackRepository$app_release(feedbackApi, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
