/*
 * Runs the app's booking, event, gallery and chat clients over HTTP against a local ContentServer
 * under Robolectric, and checks through a later read that each write took effect on the server.
 * setUp stores tokens the server issues for user 1, and an interceptor adds the stored access
 * token to every request, so all REST calls go out as that user. Each repository call goes through
 * result, which runs the main looper until one of the call's two callbacks answers. The chat test
 * also connects to the SignalR hub as user 2 to receive a push.
 */
package server

import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.module.AccountManagerModule
import com.ralvevex.app13381.component.module.`AccountManagerModule_ProvideAccountManager$app_releaseFactory`
import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.BookingApi
import com.ralvevex.app13381.component.network.api.ChatApi
import com.ralvevex.app13381.component.network.api.EventApi
import com.ralvevex.app13381.component.network.api.GalleryApi
import com.ralvevex.app13381.component.network.api.RefreshTokenApi
import com.ralvevex.app13381.component.network.repository.BookingRepository
import com.ralvevex.app13381.component.network.repository.EventRepository
import com.ralvevex.app13381.component.network.repository.GalleryRepository
import com.ralvevex.app13381.component.stat.UnreadMessagesConfig
import com.ralvevex.app13381.model.booking.AppointmentType
import com.ralvevex.app13381.model.booking.BookingConfirmResponse
import com.ralvevex.app13381.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app13381.model.booking.payment.PaymentType
import com.ralvevex.app13381.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app13381.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13381.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13381.model.booking.single.DefaultCalendar
import com.ralvevex.app13381.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13381.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13381.util.gson.LocalTimeSerializer
import kotlinx.coroutines.runBlocking
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
import microsoft.aspnet.signalr.client.transport.AutomaticTransport
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext

/** The server stand-in as the app's repositories see it. */
@RunWith(RobolectricTestRunner::class)
class ContentServerTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * server and sees none of another test's writes.
     */
    private val server = ContentServer()
    private val context = EmptyCoroutineContext
    private lateinit var accountManager: AccountManager
    private lateinit var retrofit: Retrofit
    private lateinit var tokenErrorHandler: TokenErrorHandler

    @Before
    fun setUp() {
        // the Gson, converters and auth header of RestModule, with the stand-in's URL
        val gson = GsonBuilder()
            .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
            .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
        // These are the same default preferences that gallery() hands to GalleryRepository, so
        // both read one store.
        val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        accountManager = `AccountManagerModule_ProvideAccountManager$app_releaseFactory`.`provideAccountManager$app_release`(
            AccountManagerModule(), preferences, UnreadMessagesConfig(preferences), gson)
        // The token is read on every request, so a token that TokenErrorHandler replaces is sent
        // from the next request on; with no stored token the header is left out.
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val request = chain.request().newBuilder()
            accountManager.restoreAccessToken()?.let { request.addHeader("Authorization", "bearer  $it") }
            chain.proceed(request.build())
        }).build()
        retrofit = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory()).baseUrl(server.start(0)).client(client).build()
        // Token refreshes go through the same Retrofit and server, and the renewed token is stored
        // in the shared account manager.
        tokenErrorHandler = TokenErrorHandler(retrofit.create(RefreshTokenApi::class.java), accountManager)
        // User 1 sends every REST call here; the chat test issues a separate token pair for user
        // 2.
        val tokens = server.issueTokens(1)
        accountManager.storeToken(tokens["access_token"].asString, tokens["refresh_token"].asString)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aBookedTimeIsTakenAndRefusedTheSecondTime() {
        val booking = BookingRepository(retrofit.create(BookingApi::class.java), tokenErrorHandler)
        val request = CalendarRequestModel(LocalDateTime.now(), LocalDateTime.now().plusDays(7), emptyList(), false)
        // Takes the first session this week that lasts at least 60 minutes: 10:00 to 11:00
        // qualifies, 10:00 to 10:45 does not. first throws if no session is long enough.
        val session = result<DefaultCalendar> { ok, failed -> booking.getCalendar(1, request, context, ok, failed) }.first!!.days
            .flatMap { it.sessions }.first { !it.endTime.isBefore(it.startTime.plusMinutes(60)) }
        val confirm = BookingConfirmRequestModel(AppointmentType.Individual, "", null, BookingPaymentInfo(PaymentType.CASH, 1, true, 0),
            listOf(BookingConfirmModel(1, session.staff.id, session.startTime)))

        val booked = result<BookingConfirmResponse> { ok, failed -> booking.confirmBooking(confirm, context, ok, failed) }.first!!
        assertEquals(session.startTime.plusMinutes(60), booked.bookingConfirmInfo.endTime)
        // second!! throws if the repeated booking succeeded, so only a refusal can pass.
        val again = result<BookingConfirmResponse> { ok, failed -> booking.confirmBooking(confirm, context, ok, failed) }
        assertTrue(again.second!!.contains("already taken"))
        // Fails if the same staff member still has a session covering the booked hour: with 10:00
        // booked, a 9:30 to 11:00 session would fail the test, while 11:00 to 12:00 would not.
        val later = result<DefaultCalendar> { ok, failed -> booking.getCalendar(1, request, context, ok, failed) }.first!!
        assertFalse(later.days.flatMap { it.sessions }.any { it.staff.id == session.staff.id && !it.startTime.isAfter(session.startTime)
                && !it.endTime.isBefore(session.startTime.plusMinutes(60)) })
    }

    @Test
    fun aSubscriptionShowsInTheEvent() {
        val events = EventRepository(retrofit.create(EventApi::class.java), tokenErrorHandler)
        assertFalse(result<Event> { ok, failed -> events.getEventDetails(2, context, ok, failed) }.first!!.isSubscribed)
        result<Unit> { ok, failed -> events.subscribeEvent(2, context, { ok(Unit) }, failed) }
        assertTrue(result<Event> { ok, failed -> events.getEventDetails(2, context, ok, failed) }.first!!.isSubscribed)
    }

    @Test
    fun aNewGalleryCommentIsListedFirst() {
        val gallery = gallery()
        // The failure adapter drops the code and turns a null message into an empty string, to fit
        // result's (Int, String) callback.
        result<Unit> { ok, failed -> gallery.postGalleryComment(GalleryNewCommentModel(2, "Nice light"), context, { ok(Unit) }, { _, m -> failed(0, m ?: "") }) }
        // Text and owner name are joined so that one list comparison checks both; on a fresh
        // server, item 2 must have no other comments.
        val comments = result<List<String?>> { ok, failed ->
            gallery.getGalleryAlbumFileCommentsPaginationInfo(2, null, null, context, { page -> ok(page!!.data.map { it.text + "/" + it.commentOwner.userName }) },
                { _, m -> failed(0, m ?: "") })
        }.first!!
        assertEquals(listOf("Nice light/Anna Berg"), comments)
    }

    @Test
    fun anExpiredAccessTokenIsRenewedAfter401() {
        val gallery = gallery()
        val oldToken = accountManager.restoreAccessToken()
        server.expireAccessTokens()
        // The call must fail with the server's 401 message, yet leave a different access token
        // stored.
        val refused = result<Unit> { ok, failed -> gallery.toggleAlbumItemLike(ToggleAlbumItemLikeModel(2), context, { ok(Unit) }, { _, m -> failed(0, m ?: "") }) }
        assertEquals("Authorization has been denied for this request.", refused.second)
        assertNotEquals(oldToken, accountManager.restoreAccessToken())
        // Because the like toggles, the final read also shows the refused call had no effect: had
        // it gone through, this second toggle would undo it and item 2 would read as not liked.
        result<Unit> { ok, failed -> gallery.toggleAlbumItemLike(ToggleAlbumItemLikeModel(2), context, { ok(Unit) }, { _, m -> failed(0, m ?: "") }) }
        val liked = result<Boolean> { ok, failed ->
            gallery.getGalleryAlbumItems(1, null, null, context, { page -> ok(page!!.data.first { it.id == 2 }.isLiked) }, { _, m -> failed(0, m ?: "") })
        }
        // Comparing with true through assertEquals fails as an assertion, not a null-pointer
        // error, when the read failed and first is null.
        assertEquals(true, liked.first)
    }

    @Test
    fun aMessageSentOverRestIsPushedToTheOtherMember() {
        val received = LinkedBlockingQueue<ChatMessage>()
        val logger = Logger { _, _ -> }
        // Connects as user 2, passing that user's access token in the query string, so the push
        // has a recipient other than the sender.
        val ben = HubConnection(server.baseUrl + "signalr", "bearer_token=" + server.issueTokens(2)["access_token"].asString, true, logger)
        ben.createHubProxy("ChatHub").on("addMessage", SubscriptionHandler1<ChatMessage> { received.add(it) }, ChatMessage::class.java)
        ben.start(AutomaticTransport(logger))
        // A timeout here fails nothing by itself; a connection that never came up shows as an
        // empty queue below.
        val end = System.currentTimeMillis() + 5_000
        while (ben.state != ConnectionState.Connected && System.currentTimeMillis() < end) Thread.sleep(5)

        runBlocking { retrofit.create(ChatApi::class.java).sendMessage(ChatCreateMessage("Ten is fine", "c2")).await() }
        // poll gives null after five seconds, and !! then fails the test.
        val message = received.poll(5, TimeUnit.SECONDS)!!
        ben.disconnect()
        assertEquals(listOf("Ten is fine", "Anna", "c2"), listOf(message.body, message.owner.firstName, message.conversationId))
        // The message was sent by user 1, so user 2 does not see it as their own.
        assertFalse(message.isOwn)
    }

    private fun gallery() = GalleryRepository(retrofit.create(GalleryApi::class.java), tokenErrorHandler,
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))

    /** Starts a call and runs the main looper until it answers: (value, null) or (null, the server's message). */
    private fun <T> result(start: (ok: (T) -> Unit, failed: (Int, String) -> Unit) -> Unit): Pair<T?, String?> {
        var answer: Pair<T?, String?>? = null
        start({ answer = Pair(it, null) }, { _, message -> answer = Pair(null, message) })
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            // Under Robolectric the test runs on the main thread, so anything posted to the main
            // looper, such as a callback, runs only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // With no answer after ten seconds, answer is still null and !! fails the test.
        return answer!!
    }
}
