/*
 * Delivers a FileRepository built by RepositoryModule from a FileApi and a TokenErrorHandler. The
 * two providers are stored at construction and resolved only when get() runs. The static provides
 * method then calls the module and refuses a null result.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.FileApi;
import com.ralvevex.app13381.component.network.repository.FileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFileRepository$app_releaseFactory implements Factory<FileRepository> {
  /**
   * Every repository comes from this one module object, so any state the module keeps is shared
   * across calls.
   */
  private final RepositoryModule module;

  private final Provider<FileApi> fileApiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFileRepository$app_releaseFactory(RepositoryModule module,
      Provider<FileApi> fileApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.fileApiProvider = fileApiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FileRepository get() {
    // Fetches the FileApi before the TokenErrorHandler, following the left-to-right order in which
    // Java evaluates arguments.
    return providesFileRepository$app_release(module, fileApiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesFileRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FileApi> fileApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFileRepository$app_releaseFactory(module, fileApiProvider, tokenErrorHandlerProvider);
  }

  public static FileRepository providesFileRepository$app_release(RepositoryModule instance,
      FileApi fileApi, TokenErrorHandler tokenErrorHandler) {
    // A null from the module throws here with the given message.
    return Preconditions.checkNotNull(instance.providesFileRepository$app_release(fileApi, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
