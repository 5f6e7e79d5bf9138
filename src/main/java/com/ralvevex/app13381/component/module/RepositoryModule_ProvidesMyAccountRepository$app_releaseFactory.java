/*
 * Supplies a MyAccountRepository by resolving a MyAccountApi and a TokenErrorHandler and passing
 * them to the account method of RepositoryModule. create() returns a new factory each time it is
 * called, and get() asks the providers for their current values. The static provides method checks
 * that the module did not return null.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.MyAccountApi;
import com.ralvevex.app13381.component.network.repository.MyAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory implements Factory<MyAccountRepository> {
  private final RepositoryModule module;

  /**
   * Holds the source of the account API; it is stored unchecked, so a null provider fails only
   * when get() dereferences it.
   */
  private final Provider<MyAccountApi> myAccountApiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(RepositoryModule module,
      Provider<MyAccountApi> myAccountApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.myAccountApiProvider = myAccountApiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public MyAccountRepository get() {
    return providesMyAccountRepository$app_release(module, myAccountApiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory create(RepositoryModule module,
      Provider<MyAccountApi> myAccountApiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(module, myAccountApiProvider, tokenErrorHandlerProvider);
  }

  public static MyAccountRepository providesMyAccountRepository$app_release(RepositoryModule instance,
      MyAccountApi myAccountApi, TokenErrorHandler tokenErrorHandler) {
    // Passes a non-null repository straight through and turns a null one into a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesMyAccountRepository$app_release(myAccountApi, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
