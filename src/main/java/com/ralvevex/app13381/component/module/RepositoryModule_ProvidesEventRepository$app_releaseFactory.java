/*
 * Turns an EventApi and a TokenErrorHandler into an EventRepository through the event method of
 * RepositoryModule. get() resolves both providers and forwards to the static method, which makes
 * the module call and rejects a null result. A repository returned from here is therefore never
 * null.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.EventApi;
import com.ralvevex.app13381.component.network.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesEventRepository$app_releaseFactory implements Factory<EventRepository> {
  private final RepositoryModule module;

  private final Provider<EventApi> eventApiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesEventRepository$app_releaseFactory(RepositoryModule module,
      Provider<EventApi> eventApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.eventApiProvider = eventApiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Fulfils the Factory contract; callers receive whatever the module builds, passed back
   * unchanged after the null check.
   */
  @Override
  public EventRepository get() {
    return providesEventRepository$app_release(module, eventApiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesEventRepository$app_releaseFactory create(RepositoryModule module,
      Provider<EventApi> eventApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesEventRepository$app_releaseFactory(module, eventApiProvider, tokenErrorHandlerProvider);
  }

  public static EventRepository providesEventRepository$app_release(RepositoryModule instance,
      EventApi eventApi, TokenErrorHandler tokenErrorHandler) {
    // The static form takes already resolved arguments, so code holding an EventApi and a
    // TokenErrorHandler can build the repository under the same null rule.
    return Preconditions.checkNotNull(instance.providesEventRepository$app_release(eventApi, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
