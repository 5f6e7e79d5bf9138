/*
 * Produces a ChatRepository from a ChatApi and a TokenErrorHandler by delegating to the chat
 * method of RepositoryModule. Both inputs are read from providers at the moment get() is called.
 * Construction only stores references and touches no provider, so the order in which this factory
 * and its inputs are wired does not matter at build time.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.ChatApi;
import com.ralvevex.app13381.component.network.repository.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesChatRepository$app_releaseFactory implements Factory<ChatRepository> {
  private final RepositoryModule module;

  private final Provider<ChatApi> chatApiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesChatRepository$app_releaseFactory(RepositoryModule module,
      Provider<ChatApi> chatApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.chatApiProvider = chatApiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ChatRepository get() {
    // Each call fetches values from both providers again; whether those are new objects or shared
    // ones depends on how the providers were built.
    return providesChatRepository$app_release(module, chatApiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesChatRepository$app_releaseFactory create(RepositoryModule module,
      Provider<ChatApi> chatApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesChatRepository$app_releaseFactory(module, chatApiProvider, tokenErrorHandlerProvider);
  }

  public static ChatRepository providesChatRepository$app_release(RepositoryModule instance,
      ChatApi chatApi, TokenErrorHandler tokenErrorHandler) {
    // A null from the module throws here with this message.
    return Preconditions.checkNotNull(instance.providesChatRepository$app_release(chatApi, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
