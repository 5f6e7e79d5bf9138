/*
 * Builds the UnreadMessagesConfig for Dagger by passing the SharedPreferences from its provider to
 * the module's provides method. get() resolves the preferences on each call and turns a null
 * result into a NullPointerException. create() wraps the module and provider in a factory. The
 * static proxy skips the provider and takes the preferences directly.
 */
package com.ralvevex.app13381.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13381.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {  
    // The provider is consulted at call time, not at construction, so each get() builds the config
    // from whatever SharedPreferences the provider returns then.
    return Preconditions.checkNotNull(
        module.provideUnreadMessagesConfig$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory create(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Proxies {@link UnreadChatNotificationModule#provideUnreadMessagesConfig$app_release(SharedPreferences)}.
   */
  public static UnreadMessagesConfig provideUnreadMessagesConfig$app_release(
      UnreadChatNotificationModule instance,
      SharedPreferences sharedPreferences) {  
    // This works like get(), except the caller supplies the module instance and preferences
    // directly.
    return Preconditions.checkNotNull(
        instance.provideUnreadMessagesConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
