/*
 * Builds the network repositories, one per API interface, each as a component-wide singleton.
 * Dagger supplies the API and the shared TokenErrorHandler, and each provider passes them straight
 * to the repository constructor. The gallery repository alone also gets SharedPreferences. Because
 * every provider is @Singleton, each repository is created on its first injection and then reused,
 * so any state it holds is shared across all of its users.
 */
package com.ralvevex.app13381.component.module

import android.content.SharedPreferences
import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.AddonApi
import com.ralvevex.app13381.component.network.api.AppConfigApi
import com.ralvevex.app13381.component.network.api.BookingApi
import com.ralvevex.app13381.component.network.api.ChatApi
import com.ralvevex.app13381.component.network.api.EventApi
import com.ralvevex.app13381.component.network.api.FeedApi
import com.ralvevex.app13381.component.network.api.FeedbackApi
import com.ralvevex.app13381.component.network.api.FileApi
import com.ralvevex.app13381.component.network.api.GalleryApi
import com.ralvevex.app13381.component.network.api.MyAccountApi
import com.ralvevex.app13381.component.network.api.ShopApi
import com.ralvevex.app13381.component.network.repository.AddonRepository
import com.ralvevex.app13381.component.network.repository.AppConfigRepository
import com.ralvevex.app13381.component.network.repository.BookingRepository
import com.ralvevex.app13381.component.network.repository.ChatRepository
import com.ralvevex.app13381.component.network.repository.EventRepository
import com.ralvevex.app13381.component.network.repository.FeedRepository
import com.ralvevex.app13381.component.network.repository.FeedbackRepository
import com.ralvevex.app13381.component.network.repository.FileRepository
import com.ralvevex.app13381.component.network.repository.GalleryRepository
import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import com.ralvevex.app13381.component.network.repository.ShopRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {

    /**
     * Each provider's return type is inferred from its expression body, so Dagger binds the
     * concrete repository class. Code that asks for an interface or supertype would not be matched
     * by these providers.
     */
    @Provides
    @Singleton
    internal fun providesAddonRepository(api: AddonApi, tokenErrorHandler: TokenErrorHandler)
            = AddonRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesFeedRepository(api: FeedApi, tokenErrorHandler: TokenErrorHandler)
            = FeedRepository(api, tokenErrorHandler)

    /**
     * The only provider that adds a third dependency. If GalleryRepository's constructor changes,
     * this argument list must be updated to match, or the component will fail to compile.
     */
    @Provides
    @Singleton
    internal fun providesGalleryRepository(api: GalleryApi, tokenErrorHandler: TokenErrorHandler, sharedPreferences: SharedPreferences)
            = GalleryRepository(api, tokenErrorHandler, sharedPreferences)

    @Provides
    @Singleton
    internal fun providesShopRepository(api: ShopApi, tokenErrorHandler: TokenErrorHandler)
            = ShopRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesFileRepository(api: FileApi, tokenErrorHandler: TokenErrorHandler)
            = FileRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesBookingRepository(api: BookingApi, tokenErrorHandler: TokenErrorHandler)
            = BookingRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesAppConfigRepository(api: AppConfigApi, tokenErrorHandler: TokenErrorHandler)
            = AppConfigRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesMyAccountRepository(api: MyAccountApi, tokenErrorHandler: TokenErrorHandler)
            = MyAccountRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesEventRepository(api: EventApi, tokenErrorHandler: TokenErrorHandler)
            = EventRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesFeedbackRepository(api: FeedbackApi, tokenErrorHandler: TokenErrorHandler)
            = FeedbackRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesChatRepository(api: ChatApi, tokenErrorHandler: TokenErrorHandler)
            = ChatRepository(api, tokenErrorHandler)

}
