/*
 * Tests TokenErrorHandler used through runAsync against a local HttpServer whose /profile always
 * answers 401 and whose refresh endpoint answers with a status set per test and records the
 * request body. Every test starts with old tokens stored and this object registered on EventBus. A
 * test then fires a profile call, pumps the main looper until onFailed runs, and checks the stored
 * tokens, the stored account and how many UnauthorizedReceivedEvents arrived.
 */
package com.ralvevex.app13381.component.network

import android.os.Looper
import android.preference.PreferenceManager
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.module.AccountManagerModule
import com.ralvevex.app13381.component.network.api.RefreshTokenApi
import com.ralvevex.app13381.component.stat.UnreadMessagesConfig
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13381.util.extension.runAsync
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import java.io.IOException
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class TokenErrorHandlerTest {

    /**
     * Exists only to provoke the 401 that triggers the handler.
     */
    interface ProfileApi {
        @GET("profile")
        fun profile(): Deferred<ResponseBody>
    }

    /**
     * Port 0 makes the system pick a free port, which baseUrl reads after start.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Status of the refresh answer; the body is the same token JSON even for an error status.
     */
    private var refreshAnswer = 200
    /**
     * Stays null until the refresh endpoint is hit; the first test uses !!, so a refresh must have
     * happened.
     */
    private var refreshBody: String? = null
    /**
     * Counted by onUnauthorized, which EventBus calls for each posted UnauthorizedReceivedEvent.
     */
    private var unauthorizedEvents = 0
    private lateinit var accountManager: AccountManager
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        // A length of -1 sends the 401 with no body.
        server.createContext("/profile") { it.sendResponseHeaders(401, -1); it.close() }
        server.createContext("/account/App/RefreshToken") { exchange ->
            refreshBody = exchange.requestBody.reader().readText()
            val answer = """{"access_token":"new-access","refresh_token":"new-refresh"}""".toByteArray()
            exchange.sendResponseHeaders(refreshAnswer, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        retrofit = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
        val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Built on the default shared preferences, with the tokens the refresh must replace.
        accountManager = AccountManagerModule().provideAccountManager(preferences, UnreadMessagesConfig(preferences), Gson())
        accountManager.storeToken("old-access", "old-refresh")
        // Unregistered in tearDown, so events never reach a finished test.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        server.stop(0)
    }

    @Subscribe
    fun onUnauthorized(event: UnauthorizedReceivedEvent) {
        unauthorizedEvents++
    }

    @Test
    fun unauthorizedAnswerRenewsTokensWithStoredRefreshToken() {
        val error = callProfile()

        // The refresh request carried the stored refresh token, and both new tokens were saved.
        // onFailed still ran, so the original call is reported as failed after the renewal.
        assertTrue(refreshBody!!.contains("\"refresh_token\":\"old-refresh\""))
        assertEquals("new-access", accountManager.restoreAccessToken())
        assertEquals("new-refresh", accountManager.restoreRefreshToken())
        assertEquals(0, unauthorizedEvents)
        assertTrue(error)
    }

    @Test
    fun refusedRefreshEndsSessionAndPostsUnauthorized() {
        // The 400 refusal must clear both tokens and the account and post exactly one event.
        refreshAnswer = 400
        accountManager.storeAccount(Account(id = 1))

        callProfile()

        assertEquals(1, unauthorizedEvents)
        assertFalse(accountManager.isTokenExist)
        assertFalse(accountManager.isAccountExist)
        assertNull(accountManager.restoreAccessToken())
    }

    /** A refresh lost on the network (connection closed, no answer) keeps the session. */
    @Test
    fun refreshFailingOnTheNetworkKeepsTheAccount() {
        // The replacement handler closes the exchange without sending any status, so the client
        // sees a network failure instead of an answer.
        server.removeContext("/account/App/RefreshToken")
        server.createContext("/account/App/RefreshToken") { it.close() }
        accountManager.storeAccount(Account(id = 1))

        assertTrue(callProfile())

        assertEquals(0, unauthorizedEvents)
        assertTrue(accountManager.isAccountExist)
    }

    /** Signed out, the 401's own event (RestModule) opens sign-in: a second one would pop that screen again. */
    @Test
    fun signedOutUnauthorizedPostsNoSecondEvent() {
        // With no account stored, the handler posts no event of its own.
        accountManager.removeAccount()

        assertTrue(callProfile())

        assertEquals(0, unauthorizedEvents)
    }

    /** A failure that arrives after the caller's job was cancelled (its screen closed) reaches no callback. */
    @Test
    fun cancelledCallReportsNoFailure() {
        val request = CompletableDeferred<ResponseBody>()
        var failed = false
        val job = runAsync(request = request, coroutineContext = Job(), onSuccess = {}, onFailed = { _, _ -> failed = true },
            tokenErrorHandler = TokenErrorHandler(retrofit.create(RefreshTokenApi::class.java), accountManager))
        // Lets runAsync start before the request fails.
        shadowOf(Looper.getMainLooper()).idle()
        request.completeExceptionally(IOException("connection reset"))
        // Cancels after the failure has arrived but before the main looper runs the callback; the
        // later idle shows that no callback is delivered.
        job.cancel()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(failed)
    }

    /** Runs the call through runAsync and waits on the main looper for its failure callback. */
    private fun callProfile(): Boolean {
        // The HTTP calls run off the main thread, so the main looper is pumped every 10 ms for up
        // to 10 seconds. The result is whether onFailed ran; success is not reported.
        val handler = TokenErrorHandler(retrofit.create(RefreshTokenApi::class.java), accountManager)
        var failed = false
        runAsync(request = retrofit.create(ProfileApi::class.java).profile(), coroutineContext = Job(),
            onSuccess = {}, onFailed = { _, _ -> failed = true }, tokenErrorHandler = handler)
        val deadline = System.currentTimeMillis() + 10_000
        while (!failed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return failed
    }
}
