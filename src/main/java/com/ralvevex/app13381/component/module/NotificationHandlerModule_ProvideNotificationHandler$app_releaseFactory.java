/*
 * Assembles a NotificationHandler for Dagger from six dependencies: a Context, an AccountManager,
 * a MenuConfigStorage, an AppConfigStorage, a Gson and an UnreadMessagesConfig. The constructor
 * and create only store NotificationHandlerModule and one provider per dependency, so none of
 * these objects is requested until get runs. get then resolves the six values from their providers
 * and hands them to the static helper. The helper forwards them in the same order to the module
 * and rejects a null result.
 */
package com.ralvevex.app13381.component.module;

import android.content.Context;

import com.ralvevex.app13381.component.AccountManager;
import com.ralvevex.app13381.component.AppConfigStorage;
import com.ralvevex.app13381.component.MenuConfigStorage;
import com.ralvevex.app13381.component.notification.NotificationHandler;
import com.ralvevex.app13381.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory
    implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Like the Gson, this dependency is passed straight through; the factory does nothing with it
   * except forward it.
   */
  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  public NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {
    // Java evaluates these arguments left to right, so the providers are called in the order
    // Context, AccountManager, MenuConfigStorage, AppConfigStorage, Gson, UnreadMessagesConfig. If
    // one throws, the later ones are not queried and the module method is never reached.
    return provideNotificationHandler$app_release(
        module,
        contextProvider.get(),
        accountManagerProvider.get(),
        menuConfigStorageProvider.get(),
        appConfigStorageProvider.get(),
        gsonProvider.get(),
        unreadMessagesConfigProvider.get());
  }

  public static NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    return new NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(
        module,
        contextProvider,
        accountManagerProvider,
        menuConfigStorageProvider,
        appConfigStorageProvider,
        gsonProvider,
        unreadMessagesConfigProvider);
  }

  /**
   * Callable without a factory when all six values are already resolved. Its parameters map one to
   * one, in order, onto the module method's arguments.
   */
  public static NotificationHandler provideNotificationHandler$app_release(
      NotificationHandlerModule module,
      Context context,
      AccountManager accountManager,
      MenuConfigStorage menuConfigStorage,
      AppConfigStorage appConfigStorage,
      Gson gson,
      UnreadMessagesConfig unreadMessagesConfig) {
    // A null return from the module raises a NullPointerException with this message, so get never
    // yields a null NotificationHandler.
    return Preconditions.checkNotNull(
        module.provideNotificationHandler$app_release(
            context,
            accountManager,
            menuConfigStorage,
            appConfigStorage,
            gson,
            unreadMessagesConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
