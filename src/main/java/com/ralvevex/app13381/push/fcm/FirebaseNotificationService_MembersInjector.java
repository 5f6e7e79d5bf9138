/*
 * Fills a FirebaseNotificationService's notification handler, shared preferences and app config
 * repository fields from three providers held since construction. Each injectMembers call takes
 * one value from each provider and hands it to the matching static setter, so the service gets
 * whatever the providers return at that moment. The static setters can also be called alone to
 * place a single value.
 */
package com.ralvevex.app13381.push.fcm;

import android.content.SharedPreferences;

import com.ralvevex.app13381.component.network.repository.AppConfigRepository;
import com.ralvevex.app13381.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseNotificationService_MembersInjector implements MembersInjector<FirebaseNotificationService> {
  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public FirebaseNotificationService_MembersInjector(
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<FirebaseNotificationService> create(
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new FirebaseNotificationService_MembersInjector(
        notificationHandlerProvider, sharedPreferencesProvider, appConfigRepositoryProvider);
  }

  /**
   * Fields are set in a fixed order: handler, preferences, then repository. If a provider throws,
   * the fields after it are left as they were.
   */
  @Override
  public void injectMembers(FirebaseNotificationService instance) {
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  /**
   * Each static setter assigns straight to a package-visible field of the service with no null
   * check, so a null argument leaves that field null.
   */
  public static void injectNotificationHandler(
      FirebaseNotificationService instance, NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  public static void injectSharedPreferences(
      FirebaseNotificationService instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAppConfigRepository(
      FirebaseNotificationService instance, AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}
