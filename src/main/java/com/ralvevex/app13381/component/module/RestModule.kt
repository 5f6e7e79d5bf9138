/*
 * Builds the networking singletons that Dagger injects: a disk cache, a Gson set up for Joda time
 * types and snake_case fields, one OkHttpClient, a Retrofit on top of it, Picasso, and an
 * ImageDownloader facade. Only requests whose URL contains Configuration.SERVER_API_URL are
 * changed by the two interceptors. These add auth, app id and version headers, and turn 401 or
 * stopped-app responses into EventBus events. The injected Picasso downloads through the same
 * client, so it shares the cache and timeouts, while the ImageDownloader methods load through
 * Picasso.get(), the library's global instance.
 */
package com.ralvevex.app13381.component.module

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import com.ralvevex.app13381.AppIdStorage
import com.ralvevex.app13381.Configuration
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.network.ImageDownloader
import com.ralvevex.app13381.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13381.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13381.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13381.util.gson.LocalTimeSerializer
import com.ralvevex.app13381.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import dagger.Module
import dagger.Provides

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

private const val AUTH_HEADER_NAME = "Authorization"
/**
 * The trailing space makes the header value "bearer <token>".
 */
private const val AUTH_PREFIX = "bearer "

private const val APP_ID_HEADER_NAME = "appId"
private const val VERSION_HEADER_NAME = "appVersion"

/**
 * The body text that the second branch of the response check looks for.
 */
private const val APP_STOPPED_ERROR = "ERROR_APPLICATION_IS_STOPPED"

@Module
class RestModule {

    /**
     * The cache holds 10 * 1024 * 1024 = 10,485,760 bytes in the app's cache directory.
     */
    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache = Cache(application.cacheDir, 10L * 1024 * 1024)

    @Provides
    @Singleton
    internal fun provideGson(): Gson = GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager, appIdStorage: AppIdStorage, cache: Cache): OkHttpClient {
        // Interceptors run in the order they are added. The first one's proceed() passes through
        // the second, so the response it inspects already carries the version header's effect.
        val builder = OkHttpClient.Builder()
        // Adds auth and app id headers to own API calls and reports 401 responses
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                if (!chain.isGeekApsApiCall()) {
                    return chain.proceed(chain.request())
                }

                val builder = chain.request().newBuilder()
                with(builder) {
                    // The bearer header is sent only when a token is stored, but the app id header
                    // goes on every API call.
                    if (accountManager.isTokenExist) {
                        Timber.d("from account")
                        addHeader(AUTH_HEADER_NAME, "${AUTH_PREFIX}${accountManager.restoreAccessToken()}")
                    }
                    addHeader(APP_ID_HEADER_NAME, appIdStorage.getAppId().toString())
                }

                val request = builder.build()
                val response = chain.proceed(request)
                // A 401 only posts an event; the response is still returned so the caller sees the
                // failure too.
                if (response.code == 401) {
                    Timber.d("Unauthorized request: + ${request.url}")
                    EventBus.getDefault().post(UnauthorizedReceivedEvent())
                } else if (!response.isSuccessful && response.peekBody(1024).string().contains(APP_STOPPED_ERROR)) {
                    // A blocked app: the server refuses every call with this error message. Posted on the main
                    // thread, so a screen whose first call answers before it registers (onStart) still hears it.
                    Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(ShowBlockScreenEvent()) }
                }
                return response
            }
        })
        // This stamps the app version header on API calls only, using the same URL test as the
        // interceptor above.
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                if (!chain.isGeekApsApiCall()) {
                    return chain.proceed(chain.request())
                }

                val builder = chain.request().newBuilder()
                // The value is a fixed string, not read from the build.
                builder.addHeader(VERSION_HEADER_NAME, "1.0.0")
                return chain.proceed(builder.build())
            }
        })

        // Connect, read and write each get 60 seconds before the call fails with a timeout.
        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(60, TimeUnit.SECONDS)
        return builder.cache(cache).build()
    }

    /**
     * This is a plain substring test on the full URL string, and every result is logged at debug
     * level.
     */
    private fun Interceptor.Chain.isGeekApsApiCall() = request().url.toString().contains(Configuration.SERVER_API_URL)
        .also { Timber.d("isGeekApsApiCall = $it") }

    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .baseUrl(Configuration.SERVER_API_URL)
        .client(okHttpClient)
        .build()

    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso = Picasso.Builder(context)
        .downloader(OkHttp3Downloader(okHttpClient))
        .build()

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso): ImageDownloader = object : ImageDownloader {

        // Picasso keeps Targets only weakly, so this set holds each pending Target until it loads
        // or fails. Without it a Target could be collected and its callback would never fire.
        private val drawableTargets = mutableSetOf<Target>()

        override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit) {
            val drawableTarget = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    drawableTargets.remove(this)
                    callback.invoke(BitmapDrawable(bitmap))
                }

                // On failure the Target is released and the callback is not invoked, so the caller
                // receives nothing.
                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    drawableTargets.remove(this)
                    e?.printStackTrace()
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            drawableTargets.add(drawableTarget)
            Picasso.get().load(imageUrl(imageName)).into(drawableTarget)
        }

        override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) {
            Picasso.get().load(localImage)
                .placeholder(placeholderId)
                .into(target)
        }

        override fun downloadArtyGeekImage(
            target: ImageView,
            imageName: String?,
            placeholderId: Int?,
            errorResId: Int?,
            onLoadFinishedListener: ((loadingIsSuccess: Boolean) -> Unit)?
        ) {
            // A null name is replaced by a single space before it is passed to imageUrl.
            Picasso.get().load(imageUrl(imageName ?: " "))
                .apply {
                    // A placeholder is set only when an id is given; otherwise noPlaceholder() is
                    // applied.
                    if (placeholderId == null || placeholder(placeholderId) == null) {
                        noPlaceholder()
                    }
                    if (errorResId != null) {
                        error(errorResId)
                    }
                    // The listener gets true on success and false on error; without a listener the
                    // load is fire-and-forget.
                    if (onLoadFinishedListener != null) {
                        into(target, object : Callback {
                            override fun onSuccess() {
                                onLoadFinishedListener.invoke(true)
                            }

                            override fun onError(e: Exception?) {
                                onLoadFinishedListener.invoke(false)
                                e?.printStackTrace()
                            }
                        })
                    } else {
                        into(target)
                    }
                }
        }

        override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView) {
            // fit() waits for the view's measured size, and centerCrop fills it, cropping the
            // overflow. noFade shows the result without the fade-in.
            Picasso.get().load(imageUrl(imageName))
                .placeholder(placeholderId)
                .fit().centerCrop()
                .noFade()
                .into(target)
        }

        override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
            Picasso.get().load(simpleImageUrl)
                .placeholder(placeholderId)
                .into(target)
        }

        override fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView) {
            // resize plus centerInside scales the image to fit within targetWidth by targetHeight
            // while keeping its whole area.
            Picasso.get().load(imageUrl(imageName))
                .placeholder(placeholderId)
                .resize(targetWidth, targetHeight)
                .centerInside()
                .into(target)
        }

        override fun prefetchArtyGeekImage(imageName: String?) {
            // fetch() downloads into the cache with no target, so a later load of the same name
            // can be served from cache.
            Picasso.get().load(imageUrl(imageName)).fetch()
        }
    }
}
