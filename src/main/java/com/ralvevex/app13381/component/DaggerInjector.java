/*
 * Builds and holds the app's dependency graph using Dagger's DoubleCheck and Preconditions
 * helpers. The Builder collects module objects and fills in defaults; the private constructor
 * passes them to initialize, which wraps every provider field in a DoubleCheck so each dependency
 * is created once per DaggerInjector and then reused. Data flows from the Application supplied by
 * AppModule into SharedPreferences, then into the stored configs and AccountManager, then into the
 * OkHttp client, Retrofit, the per-feature API objects and the repositories that pair an API with
 * the shared TokenErrorHandler. The inject methods and accessors only read these providers;
 * initialize has already run by the time any of them can be called, because the constructor runs
 * it.
 */
package com.ralvevex.app13381.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app13381.AppIdStorage;
import com.ralvevex.app13381.UserLocationService;
import com.ralvevex.app13381.UserLocationService_MembersInjector;
import com.ralvevex.app13381.activity.base.BaseActivity;
import com.ralvevex.app13381.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app13381.component.module.AccountManagerModule;
import com.ralvevex.app13381.component.module.AccountManagerModule_ProvideAccountManager$app_releaseFactory;
import com.ralvevex.app13381.component.module.AppConfigStorageModule;
import com.ralvevex.app13381.component.module.AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory;
import com.ralvevex.app13381.component.module.AppIdStorageModule;
import com.ralvevex.app13381.component.module.AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory;
import com.ralvevex.app13381.component.module.AppModule;
import com.ralvevex.app13381.component.module.AppModule_ProvidesApplication$app_releaseFactory;
import com.ralvevex.app13381.component.module.AppModule_ProvidesApplicationContext$app_releaseFactory;
import com.ralvevex.app13381.component.module.CurrenciesModule;
import com.ralvevex.app13381.component.module.CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory;
import com.ralvevex.app13381.component.module.GalleryLastPageStorageModule;
import com.ralvevex.app13381.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13381.component.module.LikesConterSharePrefStorage_Factory;
import com.ralvevex.app13381.component.module.LoginPopupConfigModule;
import com.ralvevex.app13381.component.module.LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13381.component.module.MarketingPopupConfigModule;
import com.ralvevex.app13381.component.module.MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13381.component.module.MenuConfigStorageModule;
import com.ralvevex.app13381.component.module.MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory;
import com.ralvevex.app13381.component.module.NotificationHandlerModule;
import com.ralvevex.app13381.component.module.NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory;
import com.ralvevex.app13381.component.module.ProductCartManagerModule;
import com.ralvevex.app13381.component.module.ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesAddonRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesBookingRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesChatRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesEventRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesFeedRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesFileRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesGalleryRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RepositoryModule_ProvidesShopRepository$app_releaseFactory;
import com.ralvevex.app13381.component.module.RestModule;
import com.ralvevex.app13381.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app13381.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app13381.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app13381.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app13381.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app13381.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesAddonApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesAppConfigApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesBookingApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesChatApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesEventApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesFeedApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesFeedbackApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesFileApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesGalleryApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesMyAccountApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.ServerApiModule_ProvidesShopApi$app_releaseFactory;
import com.ralvevex.app13381.component.module.SharedPreferencesModule;
import com.ralvevex.app13381.component.module.SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory;
import com.ralvevex.app13381.component.module.TokenErrorHandlerModule;
import com.ralvevex.app13381.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory;
import com.ralvevex.app13381.component.module.UnreadChatNotificationModule;
import com.ralvevex.app13381.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory;
import com.ralvevex.app13381.component.network.ImageDownloader;
import com.ralvevex.app13381.component.network.RetrofitException;
import com.ralvevex.app13381.component.network.TokenErrorHandler;
import com.ralvevex.app13381.component.network.api.AddonApi;
import com.ralvevex.app13381.component.network.api.AppConfigApi;
import com.ralvevex.app13381.component.network.api.BookingApi;
import com.ralvevex.app13381.component.network.api.ChatApi;
import com.ralvevex.app13381.component.network.api.EventApi;
import com.ralvevex.app13381.component.network.api.FeedApi;
import com.ralvevex.app13381.component.network.api.FeedbackApi;
import com.ralvevex.app13381.component.network.api.FileApi;
import com.ralvevex.app13381.component.network.api.GalleryApi;
import com.ralvevex.app13381.component.network.api.MyAccountApi;
import com.ralvevex.app13381.component.network.api.RefreshTokenApi;
import com.ralvevex.app13381.component.network.api.ShopApi;
import com.ralvevex.app13381.component.network.repository.AddonRepository;
import com.ralvevex.app13381.component.network.repository.AppConfigRepository;
import com.ralvevex.app13381.component.network.repository.BookingRepository;
import com.ralvevex.app13381.component.network.repository.ChatRepository;
import com.ralvevex.app13381.component.network.repository.EventRepository;
import com.ralvevex.app13381.component.network.repository.FeedRepository;
import com.ralvevex.app13381.component.network.repository.FeedbackRepository;
import com.ralvevex.app13381.component.network.repository.FileRepository;
import com.ralvevex.app13381.component.network.repository.GalleryRepository;
import com.ralvevex.app13381.component.network.repository.MyAccountRepository;
import com.ralvevex.app13381.component.network.repository.ShopRepository;
import com.ralvevex.app13381.component.notification.NotificationHandler;
import com.ralvevex.app13381.component.stat.LoginPopupConfig;
import com.ralvevex.app13381.component.stat.MarketingPopupConfig;
import com.ralvevex.app13381.component.stat.UnreadMessagesConfig;
import com.ralvevex.app13381.model.tool.CurrenciesManager;
import com.ralvevex.app13381.model.tool.ProductCartManager;
import com.ralvevex.app13381.push.fcm.FirebaseNotificationService;
import com.ralvevex.app13381.push.fcm.FirebaseNotificationService_MembersInjector;
import com.ralvevex.app13381.service.ChatService;
import com.ralvevex.app13381.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each cached object lives as long as this DaggerInjector instance. Building a second injector
 * creates a second, separate set, for example another OkHttpClient with its own Cache and another
 * AccountManager. Whether state is shared across the app therefore depends on callers reusing one
 * injector.
 */
public final class DaggerInjector implements Injector {

    /**
     * Root of much of the graph: SharedPreferences and the OkHttp Cache are built from this
     * Application, and many later providers depend on those two in turn.
     */
    private Provider<Application> providesApplication$app_releaseProvider;

    /**
     * One SharedPreferences handle shared by the unread-messages, marketing and login popup
     * configs, AccountManager, CurrenciesManager, both config storages, AppIdStorage, the gallery
     * repository and the likes storage. BaseActivity and FirebaseNotificationService also receive
     * it directly.
     */
    private Provider<SharedPreferences> provideSharedPreferences$app_releaseProvider;

    private Provider<UnreadMessagesConfig> provideUnreadMessagesConfig$app_releaseProvider;

    /**
     * A single Gson serves AccountManager, the menu and app config storages, NotificationHandler,
     * Retrofit and the likes storage. All of them therefore share one serialization setup.
     */
    private Provider<Gson> provideGson$app_releaseProvider;

    private Provider<AccountManager> provideAccountManager$app_releaseProvider;

    private Provider<CurrenciesManager> provideCurrenciesManager$app_releaseProvider;

    /**
     * Typed MarketingPopupConfig even though its name matches the LoginPopupConfig provider
     * declared as provideSharePopupConfig$app_releaseProvider2. The differing type parameters keep
     * the two apart at compile time, so check the type rather than the name when wiring a new
     * consumer.
     */
    private Provider<MarketingPopupConfig> provideSharePopupConfig$app_releaseProvider;

    /**
     * Comes from AppModule separately from the Application provider. Picasso and
     * NotificationHandler take this Context, while SharedPreferences and the Cache take the
     * Application.
     */
    private Provider<Context> providesApplicationContext$app_releaseProvider;

    private Provider<MenuConfigStorage> provideMenuConfigStorage$app_releaseProvider;

    private Provider<AppConfigStorage> provideAppConfigStorage$app_releaseProvider;

    private Provider<NotificationHandler> provideNotificationHandler$app_releaseProvider;

    private Provider<AppIdStorage> provideAppIdStorage$app_releaseProvider;

    private Provider<Cache> provideOkHttpCache$app_releaseProvider;

    /**
     * Built from AccountManager, AppIdStorage and the Cache. Retrofit and Picasso both receive
     * this one client, so whatever it adds to requests applies to API calls and image loading
     * alike.
     */
    private Provider<OkHttpClient> provideOkHttpClient$app_releaseProvider;

    /**
     * The single Retrofit from which every *Api provider below is created. Changing its Gson or
     * client affects every server API at once.
     */
    private Provider<Retrofit> provideRetrofit$app_releaseProvider;

    private Provider<FeedApi> providesFeedApi$app_releaseProvider;

    private Provider<RefreshTokenApi> providesRefreshTokenApi$app_releaseProvider;

    /**
     * Shared by every repository. It is built from RefreshTokenApi, which comes from the same
     * Retrofit as the APIs the repositories call, plus AccountManager.
     */
    private Provider<TokenErrorHandler> providesTokenErrorHandler$app_releaseProvider;

    private Provider<FeedRepository> providesFeedRepository$app_releaseProvider;

    private Provider<GalleryApi> providesGalleryApi$app_releaseProvider;

    /**
     * Gallery is the one repository whose factory also receives SharedPreferences in addition to
     * its API and the TokenErrorHandler.
     */
    private Provider<GalleryRepository> providesGalleryRepository$app_releaseProvider;

    private Provider<ShopApi> providesShopApi$app_releaseProvider;

    private Provider<ShopRepository> providesShopRepository$app_releaseProvider;

    private Provider<FileApi> providesFileApi$app_releaseProvider;

    private Provider<FileRepository> providesFileRepository$app_releaseProvider;

    private Provider<BookingApi> providesBookingApi$app_releaseProvider;

    private Provider<BookingRepository> providesBookingRepository$app_releaseProvider;

    private Provider<AppConfigApi> providesAppConfigApi$app_releaseProvider;

    private Provider<AppConfigRepository> providesAppConfigRepository$app_releaseProvider;

    private Provider<MyAccountApi> providesMyAccountApi$app_releaseProvider;

    private Provider<MyAccountRepository> providesMyAccountRepository$app_releaseProvider;

    private Provider<EventApi> providesEventApi$app_releaseProvider;

    private Provider<EventRepository> providesEventRepository$app_releaseProvider;

    private Provider<FeedbackApi> providesFeedbackApi$app_releaseProvider;

    private Provider<FeedbackRepository> providesFeedbackRepository$app_releaseProvider;

    private Provider<ChatApi> providesChatApi$app_releaseProvider;

    private Provider<ChatRepository> providesChatRepository$app_releaseProvider;

    private Provider<AddonApi> providesAddonApi$app_releaseProvider;

    private Provider<AddonRepository> providesAddonRepository$app_releaseProvider;

    /**
     * Holds LoginPopupConfig. It is injected into BaseActivity through injectLoginPopupConfig,
     * while the MarketingPopupConfig provider feeds injectMarketingPopupConfig.
     */
    private Provider<LoginPopupConfig> provideSharePopupConfig$app_releaseProvider2;

    private Provider<Picasso> providePicasso$app_releaseProvider;

    private Provider<ImageDownloader> provideImageDownloader$app_releaseProvider;

    /**
     * Its module factory takes no other providers, so one ProductCartManager is created per
     * injector and handed to every BaseActivity injected by it.
     */
    private Provider<ProductCartManager> provideProductCartManager$app_releaseProvider;

    /**
     * Built through LikesConterSharePrefStorage_Factory directly, with no module parameter, from
     * the shared SharedPreferences and Gson.
     */
    private Provider<LikesConterSharePrefStorage> likesConterSharePrefStorageProvider;

    /**
     * Private, so callers obtain an instance through builder() and Builder.build, which guarantees
     * that every module argument is non-null and that AppModule was supplied.
     */
    private DaggerInjector(
      AccountManagerModule accountManagerModuleParam,
      MarketingPopupConfigModule marketingPopupConfigModuleParam,
      AppModule appModuleParam,
      LoginPopupConfigModule loginPopupConfigModuleParam,
      UnreadChatNotificationModule unreadChatNotificationModuleParam,
      AppConfigStorageModule appConfigStorageModuleParam,
      MenuConfigStorageModule menuConfigStorageModuleParam,
      RepositoryModule repositoryModuleParam,
      TokenErrorHandlerModule tokenErrorHandlerModuleParam,
      RestModule restModuleParam,
      ServerApiModule serverApiModuleParam,
      SharedPreferencesModule sharedPreferencesModuleParam,
      ProductCartManagerModule productCartManagerModuleParam,
      CurrenciesModule currenciesModuleParam,
      NotificationHandlerModule notificationHandlerModuleParam,
      AppIdStorageModule appIdStorageModuleParam) {
      // All provider setup happens in initialize. The constructor keeps no module reference
      // itself; the factories hold the modules they need.
      initialize(
        accountManagerModuleParam,
        marketingPopupConfigModuleParam,
        appModuleParam,
        loginPopupConfigModuleParam,
        unreadChatNotificationModuleParam,
        appConfigStorageModuleParam,
        menuConfigStorageModuleParam,
        repositoryModuleParam,
        tokenErrorHandlerModuleParam,
        restModuleParam,
        serverApiModuleParam,
        sharedPreferencesModuleParam,
        productCartManagerModuleParam,
        currenciesModuleParam,
        notificationHandlerModuleParam,
        appIdStorageModuleParam);
    }

    /**
     * Typical use chains builder(), appModule(...) and optionally other module setters, then
     * build().
     */
    public static Builder builder() {
      return new Builder();
    }

    /**
     * Assigns the provider fields in dependency order. Each factory receives the current value of
     * the fields it depends on, so a field passed here must already be assigned above, or the
     * factory would capture null. Because DoubleCheck.provider does not call get at wrap time, no
     * object is constructed during initialize; construction starts at the first get.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
      final AccountManagerModule accountManagerModuleParam,
      final MarketingPopupConfigModule marketingPopupConfigModuleParam,
      final AppModule appModuleParam,
      final LoginPopupConfigModule loginPopupConfigModuleParam,
      final UnreadChatNotificationModule unreadChatNotificationModuleParam,
      final AppConfigStorageModule appConfigStorageModuleParam,
      final MenuConfigStorageModule menuConfigStorageModuleParam,
      final RepositoryModule repositoryModuleParam,
      final TokenErrorHandlerModule tokenErrorHandlerModuleParam,
      final RestModule restModuleParam,
      final ServerApiModule serverApiModuleParam,
      final SharedPreferencesModule sharedPreferencesModuleParam,
      final ProductCartManagerModule productCartManagerModuleParam,
      final CurrenciesModule currenciesModuleParam,
      final NotificationHandlerModule notificationHandlerModuleParam,
      final AppIdStorageModule appIdStorageModuleParam) {

      // Assigned first because SharedPreferences (next) and the OkHttp Cache depend on it.
      this.providesApplication$app_releaseProvider =
          DoubleCheck.provider(
              AppModule_ProvidesApplication$app_releaseFactory.create(appModuleParam));

      // Must precede the unread-messages config, AccountManager, CurrenciesManager and the other
      // preference-backed providers, which capture this field.
      this.provideSharedPreferences$app_releaseProvider =
          DoubleCheck.provider(
              SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory.create(
                  sharedPreferencesModuleParam, providesApplication$app_releaseProvider));

      this.provideUnreadMessagesConfig$app_releaseProvider =
          DoubleCheck.provider(
              UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory.create(
                  unreadChatNotificationModuleParam, provideSharedPreferences$app_releaseProvider));

      // Depends only on RestModule, but it has to be assigned before AccountManager on the next
      // statement, which captures it.
      this.provideGson$app_releaseProvider =
          DoubleCheck.provider(RestModule_ProvideGson$app_releaseFactory.create(restModuleParam));

      // Captures three providers already assigned above: SharedPreferences, UnreadMessagesConfig
      // and Gson.
      this.provideAccountManager$app_releaseProvider =
          DoubleCheck.provider(
              AccountManagerModule_ProvideAccountManager$app_releaseFactory.create(
                  accountManagerModuleParam,
                  provideSharedPreferences$app_releaseProvider,
                  provideUnreadMessagesConfig$app_releaseProvider,
                  provideGson$app_releaseProvider));

      // Placed before the app config storage below, whose factory takes this provider.
      this.provideCurrenciesManager$app_releaseProvider =
          DoubleCheck.provider(
              CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory.create(
                  currenciesModuleParam, provideSharedPreferences$app_releaseProvider));

      this.provideSharePopupConfig$app_releaseProvider =
          DoubleCheck.provider(
              MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(
                  marketingPopupConfigModuleParam, provideSharedPreferences$app_releaseProvider));

      // The Context provider is created here because NotificationHandler below needs it; Picasso
      // reuses it later.
      this.providesApplicationContext$app_releaseProvider =
          DoubleCheck.provider(
              AppModule_ProvidesApplicationContext$app_releaseFactory.create(appModuleParam));

      this.provideMenuConfigStorage$app_releaseProvider =
          DoubleCheck.provider(
              MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory.create(
                  menuConfigStorageModuleParam,
                  provideSharedPreferences$app_releaseProvider,
                  provideGson$app_releaseProvider));

      // Needs CurrenciesManager, which is why that provider is assigned earlier, in addition to
      // SharedPreferences and Gson.
      this.provideAppConfigStorage$app_releaseProvider =
          DoubleCheck.provider(
              AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory.create(
                  appConfigStorageModuleParam,
                  provideSharedPreferences$app_releaseProvider,
                  provideGson$app_releaseProvider,
                  provideCurrenciesManager$app_releaseProvider));

      // The widest fan-in in the graph, with six inputs. Context, AccountManager, both config
      // storages, Gson and UnreadMessagesConfig must all be assigned before this line.
      this.provideNotificationHandler$app_releaseProvider =
          DoubleCheck.provider(
              NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory.create(
                  notificationHandlerModuleParam,
                  providesApplicationContext$app_releaseProvider,
                  provideAccountManager$app_releaseProvider,
                  provideMenuConfigStorage$app_releaseProvider,
                  provideAppConfigStorage$app_releaseProvider,
                  provideGson$app_releaseProvider,
                  provideUnreadMessagesConfig$app_releaseProvider));

      // Assigned before the OkHttpClient, which takes it as an input.
      this.provideAppIdStorage$app_releaseProvider =
          DoubleCheck.provider(
              AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory.create(
                  appIdStorageModuleParam, provideSharedPreferences$app_releaseProvider));

      // Takes the Application provider rather than the Context provider.
      this.provideOkHttpCache$app_releaseProvider =
          DoubleCheck.provider(
              RestModule_ProvideOkHttpCache$app_releaseFactory.create(
                  restModuleParam, providesApplication$app_releaseProvider));

      // Reorder with care: AccountManager, AppIdStorage and the Cache must already be set when
      // this factory is created.
      this.provideOkHttpClient$app_releaseProvider =
          DoubleCheck.provider(
              RestModule_ProvideOkHttpClient$app_releaseFactory.create(
                  restModuleParam,
                  provideAccountManager$app_releaseProvider,
                  provideAppIdStorage$app_releaseProvider,
                  provideOkHttpCache$app_releaseProvider));

      // Combines the shared Gson with the shared OkHttpClient. Every API provider from here on
      // depends on this field.
      this.provideRetrofit$app_releaseProvider =
          DoubleCheck.provider(
              RestModule_ProvideRetrofit$app_releaseFactory.create(
                  restModuleParam, provideGson$app_releaseProvider, provideOkHttpClient$app_releaseProvider));

      // Each feature follows the pattern of creating the API from Retrofit, then the repository
      // from that API plus the TokenErrorHandler. Feed is the first pair, so the token handler is
      // set up before FeedRepository.
      this.providesFeedApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesFeedApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      // The refresh-token API uses the same Retrofit, and so the same OkHttpClient with its
      // AccountManager and AppIdStorage inputs, as the feature APIs.
      this.providesRefreshTokenApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      // Must be assigned before FeedRepository on the next statement and before every later
      // repository, since each of them captures this field.
      this.providesTokenErrorHandler$app_releaseProvider =
          DoubleCheck.provider(
              TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory.create(
                  tokenErrorHandlerModuleParam,
                  providesRefreshTokenApi$app_releaseProvider,
                  provideAccountManager$app_releaseProvider));

      // The first repository, built from its API and the shared TokenErrorHandler.
      this.providesFeedRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesFeedRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesFeedApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      this.providesGalleryApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesGalleryApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      // Differs from the other repositories only by the extra SharedPreferences argument.
      this.providesGalleryRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesGalleryRepository$app_releaseFactory.create(
                  repositoryModuleParam,
                  providesGalleryApi$app_releaseProvider,
                  providesTokenErrorHandler$app_releaseProvider,
                  provideSharedPreferences$app_releaseProvider));

      this.providesShopApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesShopApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      // Shop, file, booking, app config, my-account, event, feedback, chat and addon repeat the
      // API-then-repository pairing. Adding a feature means placing its API before its repository.
      this.providesShopRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesShopRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesShopApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      this.providesFileApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesFileApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      this.providesFileRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesFileRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesFileApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      this.providesBookingApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesBookingApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      this.providesBookingRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesBookingRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesBookingApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      this.providesAppConfigApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesAppConfigApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      // The app config repository is the most widely consumed repository: BaseActivity,
      // FirebaseNotificationService, UserLocationService and the appConfigRepository accessor all
      // read it.
      this.providesAppConfigRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesAppConfigApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      this.providesMyAccountApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesMyAccountApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      this.providesMyAccountRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesMyAccountApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      this.providesEventApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesEventApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      this.providesEventRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesEventRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesEventApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      this.providesFeedbackApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesFeedbackApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      this.providesFeedbackRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesFeedbackApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      this.providesChatApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesChatApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      this.providesChatRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesChatRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesChatApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      this.providesAddonApi$app_releaseProvider =
          DoubleCheck.provider(
              ServerApiModule_ProvidesAddonApi$app_releaseFactory.create(
                  serverApiModuleParam, provideRetrofit$app_releaseProvider));

      // The last repository. No later provider depends on any repository.
      this.providesAddonRepository$app_releaseProvider =
          DoubleCheck.provider(
              RepositoryModule_ProvidesAddonRepository$app_releaseFactory.create(
                  repositoryModuleParam, providesAddonApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

      // Fills the LoginPopupConfig field (the one suffixed 2), created from the LoginPopupConfig
      // module and the shared SharedPreferences.
      this.provideSharePopupConfig$app_releaseProvider2 =
          DoubleCheck.provider(
              LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(
                  loginPopupConfigModuleParam, provideSharedPreferences$app_releaseProvider));

      // Picasso receives the same OkHttpClient as Retrofit, so image downloads go through that
      // client and its Cache.
      this.providePicasso$app_releaseProvider =
          DoubleCheck.provider(
              RestModule_ProvidePicasso$app_releaseFactory.create(
                  restModuleParam, providesApplicationContext$app_releaseProvider, provideOkHttpClient$app_releaseProvider));

      // Wraps the single Picasso. Its only consumer here is BaseActivity.
      this.provideImageDownloader$app_releaseProvider =
          DoubleCheck.provider(
              RestModule_ProvideImageDownloader$app_releaseFactory.create(
                  restModuleParam, providePicasso$app_releaseProvider));

      // Created from the module alone, with no providers passed in.
      this.provideProductCartManager$app_releaseProvider =
          DoubleCheck.provider(
              ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory.create(
                  productCartManagerModuleParam));

      // Last assignment; it only needs SharedPreferences and Gson, both set near the top.
      this.likesConterSharePrefStorageProvider =
          DoubleCheck.provider(
              LikesConterSharePrefStorage_Factory.create(
                  provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider));
    }

    /**
     * Sets only the members listed in injectBaseActivity, whatever subclass instance is passed in.
     */
    @Override
    public void inject(BaseActivity activity) {
      // The returned instance is not used, because the fields were set on the caller's object in
      // place.
      injectBaseActivity(activity);
    }

    @Override
    public void inject(RetrofitException retrofitExceptionParam) {
      // This component doesn't inject RetrofitException instances.

    }

    /**
     * Returns the same cached NotificationHandler that is injected into BaseActivity,
     * FirebaseNotificationService and ChatService.
     */
    @Override
    public NotificationHandler notificationHandler() {
      return provideNotificationHandler$app_releaseProvider.get();
    }

    /**
     * If no activity has been injected yet, the first call builds FileApi and the
     * TokenErrorHandler chain behind it. Later calls return the cached object.
     */
    @Override
    public FileRepository fileRepository() {
      return providesFileRepository$app_releaseProvider.get();
    }

    /**
     * Returns the same cached instance used by BaseActivity, FirebaseNotificationService and
     * UserLocationService.
     */
    @Override
    public AppConfigRepository appConfigRepository() {
      return providesAppConfigRepository$app_releaseProvider.get();
    }

    /**
     * Shares its instance with BaseActivity's myAccountRepository field.
     */
    @Override
    public MyAccountRepository myAccountRepository() {
      return providesMyAccountRepository$app_releaseProvider.get();
    }

    /**
     * The service may be injected before any activity, in which case the gets in
     * injectFirebaseNotificationService trigger the first construction of the shared objects.
     */
    @Override
    public void inject(FirebaseNotificationService service) {
      injectFirebaseNotificationService(service);
    }

    /**
     * Fills one member only, the app config repository.
     */
    @Override
    public void inject(UserLocationService service) {
      injectUserLocationService(service);
    }

    /**
     * Gives the chat service the same AccountManager and NotificationHandler that activities
     * receive.
     */
    @Override
    public void inject(ChatService service) {
      injectChatService(service);
    }

    /**
     * Sets 24 members in sequence. Each get builds any provider not yet built and reuses cached
     * ones, so the first activity pays for constructing most of the graph and later activities
     * receive the same objects.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      // On a first injection this resolves SharedPreferences (and so the Application), then
      // UnreadMessagesConfig and Gson, before constructing AccountManager.
      BaseActivity_MembersInjector.injectAccountManager(
          instance, provideAccountManager$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectCurrenciesManager(
          instance, provideCurrenciesManager$app_releaseProvider.get());
      // MarketingPopupConfig comes from the provider without the 2 suffix.
      BaseActivity_MembersInjector.injectMarketingPopupConfig(
          instance, provideSharePopupConfig$app_releaseProvider.get());
      // Builds NotificationHandler from Context plus objects cached by now (AccountManager, Gson,
      // UnreadMessagesConfig) and the two config storages, which are new at this point unless
      // built before.
      BaseActivity_MembersInjector.injectNotificationHandler(
          instance, provideNotificationHandler$app_releaseProvider.get());
      // Example first-time trace: FeedApi needs Retrofit, which needs the cached Gson and a new
      // OkHttpClient. The client reuses the AccountManager from above and builds AppIdStorage and
      // the Cache. Then the TokenErrorHandler builds RefreshTokenApi from the now-cached Retrofit.
      // Repositories injected after this reuse all of that.
      BaseActivity_MembersInjector.injectFeedRepository(
          instance, providesFeedRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectGalleryRepository(
          instance, providesGalleryRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectShopRepository(
          instance, providesShopRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectFileRepository(
          instance, providesFileRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectBookingRepository(
          instance, providesBookingRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectAppConfigRepository(
          instance, providesAppConfigRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectMyAccountRepository(
          instance, providesMyAccountRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectEventRepository(
          instance, providesEventRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectFeedbackRepository(
          instance, providesFeedbackRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectChatRepository(
          instance, providesChatRepository$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectAddonRepository(
          instance, providesAddonRepository$app_releaseProvider.get());
      // LoginPopupConfig comes from the provider with the 2 suffix.
      BaseActivity_MembersInjector.injectLoginPopupConfig(
          instance, provideSharePopupConfig$app_releaseProvider2.get());
      BaseActivity_MembersInjector.injectUnreadMessagesConfig(
          instance, provideUnreadMessagesConfig$app_releaseProvider.get());
      // Builds Picasso on first use, reusing the OkHttpClient already created for the repositories
      // above.
      BaseActivity_MembersInjector.injectImageDownloader(
          instance, provideImageDownloader$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectProductCartManager(
          instance, provideProductCartManager$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectAppConfigStorage(
          instance, provideAppConfigStorage$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectMenuConfigStorage(
          instance, provideMenuConfigStorage$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectAppIdStorage(
          instance, provideAppIdStorage$app_releaseProvider.get());
      // The likes storage is the only member here built without a module.
      BaseActivity_MembersInjector.injectLikeStorage(
          instance, likesConterSharePrefStorageProvider.get());
      // The raw SharedPreferences is the same handle the injected storages and configs were built
      // on.
      BaseActivity_MembersInjector.injectSharedPreferences(
          instance, provideSharedPreferences$app_releaseProvider.get());
      return instance;
    }

    /**
     * Sets three members, each shared with what BaseActivity and the other services receive from
     * this injector.
     */
    private FirebaseNotificationService injectFirebaseNotificationService(
        FirebaseNotificationService instance) {
      FirebaseNotificationService_MembersInjector.injectNotificationHandler(
          instance, provideNotificationHandler$app_releaseProvider.get());
      FirebaseNotificationService_MembersInjector.injectSharedPreferences(
          instance, provideSharedPreferences$app_releaseProvider.get());
      FirebaseNotificationService_MembersInjector.injectAppConfigRepository(
          instance, providesAppConfigRepository$app_releaseProvider.get());
      return instance;
    }

    /**
     * Receives only the app config repository, though resolving it can still build Retrofit, the
     * OkHttpClient and the token handler on first use.
     */
    private UserLocationService injectUserLocationService(UserLocationService instance) {
      UserLocationService_MembersInjector.injectAppConfigRepository(
          instance, providesAppConfigRepository$app_releaseProvider.get());
      return instance;
    }

    /**
     * Injects AccountManager first; NotificationHandler then reuses that cached AccountManager
     * when it is built.
     */
    private ChatService injectChatService(ChatService instance) {
      ChatService_MembersInjector.injectMAccountManager(
          instance, provideAccountManager$app_releaseProvider.get());
      ChatService_MembersInjector.injectMNotificationHandler(
          instance, provideNotificationHandler$app_releaseProvider.get());
      return instance;
    }

    /**
     * Collects module instances before construction. Every module is optional except AppModule;
     * unset ones are created with their no-argument constructors in build.
     */
    public static final class Builder {
      /**
       * Stays null unless its setter is called, in which case build uses the given instance
       * instead of a default.
       */
      private AccountManagerModule accountManagerModule;

      private MarketingPopupConfigModule marketingPopupConfigModule;

      private AppModule appModule;

      private LoginPopupConfigModule loginPopupConfigModule;

      private UnreadChatNotificationModule unreadChatNotificationModule;

      private AppConfigStorageModule appConfigStorageModule;

      private MenuConfigStorageModule menuConfigStorageModule;

      private RepositoryModule repositoryModule;

      private TokenErrorHandlerModule tokenErrorHandlerModule;

      private RestModule restModule;

      private ServerApiModule serverApiModule;

      private SharedPreferencesModule sharedPreferencesModule;

      private ProductCartManagerModule productCartManagerModule;

      private CurrenciesModule currenciesModule;

      private NotificationHandlerModule notificationHandlerModule;

      private AppIdStorageModule appIdStorageModule;

      private Builder() {
      }

      /**
       * Each setter rejects null by throwing NullPointerException from checkNotNull. Calling a
       * setter twice keeps the last value, and returning this allows chained calls.
       */
      public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
        this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
        return this;
      }

      public Builder marketingPopupConfigModule(
          MarketingPopupConfigModule marketingPopupConfigModule) {
        this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
        return this;
      }

      /**
       * The one module build requires; there is no default for it in build.
       */
      public Builder appModule(AppModule appModule) {
        this.appModule = Preconditions.checkNotNull(appModule);
        return this;
      }

      public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
        this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
        return this;
      }

      public Builder unreadChatNotificationModule(
          UnreadChatNotificationModule unreadChatNotificationModule) {
        this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
        return this;
      }

      public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
        this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
        return this;
      }

      public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
        this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
        return this;
      }

      public Builder repositoryModule(RepositoryModule repositoryModule) {
        this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
        return this;
      }

      public Builder tokenErrorHandlerModule(TokenErrorHandlerModule tokenErrorHandlerModule) {
        this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
        return this;
      }

      public Builder restModule(RestModule restModule) {
        this.restModule = Preconditions.checkNotNull(restModule);
        return this;
      }

      public Builder serverApiModule(ServerApiModule serverApiModule) {
        this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
        return this;
      }

      public Builder sharedPreferencesModule(
          SharedPreferencesModule sharedPreferencesModule) {
        this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
        return this;
      }

      public Builder productCartManagerModule(
          ProductCartManagerModule productCartManagerModule) {
        this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
        return this;
      }

      public Builder currenciesModule(CurrenciesModule currenciesModule) {
        this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
        return this;
      }

      public Builder notificationHandlerModule(
          NotificationHandlerModule notificationHandlerModule) {
        this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
        return this;
      }

      public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
        this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
        return this;
      }

      /**
       * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
       */
      @Deprecated
      public Builder galleryLastPageStorageModule(
          GalleryLastPageStorageModule galleryLastPageStorageModule) {
        // Passing null still throws, even though the argument is otherwise ignored.
        Preconditions.checkNotNull(galleryLastPageStorageModule);
        return this;
      }

      /**
       * Fills every null optional module with a fresh default, checks AppModule, then constructs
       * the injector. A builder without AppModule fails before any injector exists.
       */
      public Injector build() {
        if (accountManagerModule == null) {
          this.accountManagerModule = new AccountManagerModule();
        }
        if (marketingPopupConfigModule == null) {
          this.marketingPopupConfigModule = new MarketingPopupConfigModule();
        }
        // Throws IllegalStateException when appModule is null. The two defaults created just above
        // remain stored in the builder.
        Preconditions.checkBuilderRequirement(appModule, AppModule.class);
        if (loginPopupConfigModule == null) {
          this.loginPopupConfigModule = new LoginPopupConfigModule();
        }
        if (unreadChatNotificationModule == null) {
          this.unreadChatNotificationModule = new UnreadChatNotificationModule();
        }
        if (appConfigStorageModule == null) {
          this.appConfigStorageModule = new AppConfigStorageModule();
        }
        if (menuConfigStorageModule == null) {
          this.menuConfigStorageModule = new MenuConfigStorageModule();
        }
        if (repositoryModule == null) {
          this.repositoryModule = new RepositoryModule();
        }
        if (tokenErrorHandlerModule == null) {
          this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
        }
        if (restModule == null) {
          this.restModule = new RestModule();
        }
        if (serverApiModule == null) {
          this.serverApiModule = new ServerApiModule();
        }
        if (sharedPreferencesModule == null) {
          this.sharedPreferencesModule = new SharedPreferencesModule();
        }
        if (productCartManagerModule == null) {
          this.productCartManagerModule = new ProductCartManagerModule();
        }
        if (currenciesModule == null) {
          this.currenciesModule = new CurrenciesModule();
        }
        if (notificationHandlerModule == null) {
          this.notificationHandlerModule = new NotificationHandlerModule();
        }
        if (appIdStorageModule == null) {
          this.appIdStorageModule = new AppIdStorageModule();
        }
        // All module arguments are non-null here. Calling build again on the same Builder passes
        // these same module objects to a new injector, which still gets its own DoubleCheck caches
        // and so its own singletons.
        return new DaggerInjector(
            accountManagerModule,
            marketingPopupConfigModule,
            appModule,
            loginPopupConfigModule,
            unreadChatNotificationModule,
            appConfigStorageModule,
            menuConfigStorageModule,
            repositoryModule,
            tokenErrorHandlerModule,
            restModule,
            serverApiModule,
            sharedPreferencesModule,
            productCartManagerModule,
            currenciesModule,
            notificationHandlerModule,
            appIdStorageModule);
      }
    }
}
