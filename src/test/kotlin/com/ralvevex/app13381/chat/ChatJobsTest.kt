/*
 * Drives the app's chat screens under Robolectric against the test server from AppRunner, while
 * helper calls act as other members (Ben, Carla) over plain HTTP to seed messages and read back
 * what the app stored. UI helpers find views by their visible text, tap them and poll with
 * waitFor, or with on, which also dumps the view tree when the wait fails. Robolectric only
 * records service starts, so runServiceStarts replays each ChatService start into one
 * ServiceController kept in chatService. tearDown disconnects that service and resets AppRunner.
 * Most tests begin with openChat, which signs Anna in and waits for the conversation list, and
 * only then open a conversation.
 */
package com.ralvevex.app13381.chat

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app13381.AppRunner
import com.ralvevex.app13381.AppRunner.texts
import com.ralvevex.app13381.AppRunner.waitFor
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.maps.MapActivity
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13381.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13381.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13381.service.ChatService
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.hubs.HubConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Jobs 53-56, 6 and 5: conversations, search, a chat room, support, the live connection and chat notifications. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    /**
     * Created by runServiceStarts on the first ChatService start and reused for later starts, so
     * every start reaches the same service instance; it stays null in tests that never start the
     * service.
     */
    private var chatService: ServiceController<ChatService>? = null

    @After
    fun tearDown() {
        // Disconnects the one service instance, then drains any starts still recorded so they run
        // against that same instance before AppRunner.configure() resets the app setup.
        chatService?.let { ChatService.disconnect(it.get()); runServiceStarts() }
        AppRunner.configure()
    }

    // ---- the server, as another member's device would call it ----

    private fun call(method: String, path: String, token: String? = null, body: String? = null, form: Boolean = false): JsonElement {
        // Sends one request to the test server, with a Bearer header only when a token is given
        // and a body that is form-encoded or JSON. An answer status of 400 or more makes
        // inputStream throw, so a refused server call fails the test at this point.
        val connection = URL(AppRunner.server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val text = connection.inputStream.use { it.readBytes().decodeToString() }
        // An empty answer becomes an empty JsonObject, so callers can still read it as an object.
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text)
    }

    private fun signIn(email: String, password: String): String =
        call("POST", "Token", body = "username=${URLEncoder.encode(email, "UTF-8")}&password=$password&grant_type=password", form = true)
            .asJsonObject["access_token"].asString

    private fun ben() = signIn("ben@example.com", "secret2")

    /**
     * The data array of a conversation. The tests treat first() as the newest message, for example
     * the text they just sent.
     */
    private fun messages(token: String, conversationId: String): List<JsonObject> =
        call("GET", "v2/Chat/App/$conversationId", token).asJsonObject["data"].asJsonArray.map { it.asJsonObject }

    /**
     * Gives null for a message with no body or a JSON-null body, such as a message that only
     * carries attachments.
     */
    private fun bodies(token: String, conversationId: String) = messages(token, conversationId).map { it["body"]?.takeIf { b -> !b.isJsonNull }?.asString }

    private fun conversations(token: String): JsonArray = call("GET", "Chat/App", token).asJsonArray

    /**
     * Throws if a conversation has no last_message object.
     */
    private fun lastBody(conversation: JsonElement) = conversation.asJsonObject["last_message"].asJsonObject["body"].asString

    // ---- the app ----

    private fun findText(view: View, text: String): View? = when {
        // Depth-first search for an exact text match. An invisible view is skipped together with
        // its whole subtree, and children are tried in index order.
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Prints the tree with two more spaces of indent per level, showing each view's visibility,
     * size and text.
     */
    private fun dump(v: View, indent: String) {
        println(indent + v.javaClass.simpleName + " vis=" + v.visibility + " " + v.width + "x" + v.height + ((v as? TextView)?.text?.let { " '$it'" } ?: ""))
        if (v is ViewGroup) (0 until v.childCount).forEach { dump(v.getChildAt(it), "$indent  ") }
    }

    /** Taps the text on the current screen (or in the whole window). */
    private fun click(activity: AppCompatActivity, text: String, inWindow: Boolean = false) {
        // Searches the current content fragment, or the whole window when the text sits outside
        // it, such as a side-menu row. It then climbs to the nearest parent that has a click
        // listener, because a label is often inside a clickable row. If nothing clickable is
        // found, view!! fails the test.
        var view: View? = on(activity) { findText(if (inWindow) activity.window.decorView else AppRunner.contentFragment(activity)!!.requireView(), text) }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        AppRunner.idle()
    }

    /** The host's part: runs the ChatService starts the app asked for (Robolectric only records them). */
    private fun runServiceStarts() {
        // Each recorded start is taken once. Intents for other services are dropped, the first
        // ChatService intent builds and creates the controller, and every ChatService start is
        // passed to onStartCommand.
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != ChatService::class.java.name) continue
            val service = chatService ?: Robolectric.buildService(ChatService::class.java, intent).create().also { chatService = it }
            service.get().onStartCommand(intent, 0, 1)
        }
    }

    /** The service's current connection is Connected: a channel the server still holds for a replaced one doesn't count. */
    private fun connected(userId: Int) = waitFor {
        runServiceStarts()
        val connection = chatService?.get()?.let { service ->
            ChatService::class.java.getDeclaredField("hubConnection").apply { isAccessible = true }.get(service) as HubConnection?
        }
        (connection?.state == ConnectionState.Connected && AppRunner.server.hasChatChannel(userId)).takeIf { it }
    }

    /**
     * Waits until the content fragment is of type T and resumed, so a fragment that is still
     * starting does not count.
     */
    private inline fun <reified T> shown(menu: AppCompatActivity): T =
        on(menu) { (AppRunner.contentFragment(menu) as? T)?.takeIf { (it as androidx.fragment.app.Fragment).isResumed } }

    private fun screenTexts(menu: AppCompatActivity) = texts(AppRunner.contentFragment(menu)!!.requireView())

    private fun waitForText(menu: AppCompatActivity, text: String) = on(menu) { screenTexts(menu).takeIf { text in it } }

    /**
     * Unlike findText, this ignores visibility and returns the first view of the type in
     * depth-first order.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /** Opens the sliding side menu of the essential menu style. */
    private fun openSideMenu(menu: AppCompatActivity) {
        // Fails at once if the layout of this menu style has no sliding root.
        val sliding = find(menu.window.decorView, SlidingRootNavLayout::class.java)!!
        sliding.openMenu()
        waitFor { sliding.isMenuOpened.takeIf { it } }
    }

    /** waitFor that shows the screen when it times out. */
    private fun <T> on(menu: AppCompatActivity, value: () -> T?): T = try { waitFor(value = value) } catch (e: IllegalStateException) {
        println("on screen: " + AppRunner.contentFragment(menu)?.javaClass?.simpleName); dump(menu.window.decorView, ""); throw e
    }

    /** Opens CHAT from the side menu and signs in on the log-in screen it leads to. */
    private fun openChat(email: String = "anna@example.com", password: String = "secret1", look: String? = null): MenuActivity {
        // A null look keeps the default style, whose drawer can be opened through
        // SlidingRootNavLayout.
        AppRunner.configure(look, look)
        val menu = AppRunner.start(MenuActivity::class.java) as MenuActivity
        if (look == null) {
            openSideMenu(menu)
            click(menu, "Chat", inWindow = true)
        } else {
            // what the drawer row runs (the drawer of this menu style doesn't open under Robolectric here)
            menu.navigationController.getDrawerRunnables(NavigationItem.MenuType.CHAT, 6, false).run()
        }
        // The sign-in form appears asynchronously, so the email field is awaited before typing;
        // the two looks name the log-in button differently.
        click(menu, "Sign in")
        on(menu) { menu.findViewById<EditText?>(R.id.email_edit) }.setText(email)
        menu.findViewById<EditText>(R.id.password_edit).setText(password)
        (menu.findViewById<View?>(R.id.loginBtn) ?: menu.findViewById(R.id.login_btn)).performClick()
        // Reaching the history fragment is what shows that sign-in worked.
        shown<BaseChatHistoryFragment>(menu)
        return menu
    }

    private fun openConversation(menu: MenuActivity, title: String): BaseChatRoomFragment {
        click(menu, title)
        return shown(menu)
    }

    /** Opens Ben's conversation and the attachment [picker]; gives the picker's request. */
    private fun pickAttachment(menu: MenuActivity, picker: Int): Intent {
        // Returns the intent the picker started for a result; tests hand it back through
        // receiveResult.
        openConversation(menu, "Ben Cole")
        menu.findViewById<View>(R.id.attach_button).performClick()
        menu.findViewById<View>(picker).performClick()
        return shadowOf(menu).nextStartedActivityForResult.intent
    }

    /** The row of the newest message (the list is laid out from the bottom). */
    private fun newestRow(menu: AppCompatActivity): View =
        waitFor { AppRunner.contentFragment(menu)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)?.findViewHolderForAdapterPosition(0)?.itemView }

    /**
     * An emptied message field shows the send was accepted; the test then waits for the text to
     * appear on screen.
     */
    private fun send(menu: AppCompatActivity, text: String) {
        menu.findViewById<EditText>(R.id.message_et).setText(text)
        menu.findViewById<View>(R.id.send_button).performClick()
        on(menu) { menu.findViewById<EditText>(R.id.message_et).text.takeIf { it.isEmpty() } }
        waitForText(menu, text)
    }

    @Test
    fun myConversationsShowTheLastMessages() {
        val menu = openChat()
        // The expected texts come from Anna's own server list in server order; empty last bodies
        // are dropped because they show no text.
        val expected = conversations(signIn("anna@example.com", "secret1")).map(::lastBody).filter { it.isNotEmpty() }
        val texts = waitFor { screenTexts(menu).takeIf { it.containsAll(expected) } }
        // Checks that the screen keeps the server's order, not only that the texts are present.
        assertEquals(expected, texts.filter { it in expected })
        assertTrue(texts.containsAll(listOf("Ben Cole", "Support")))
    }

    @Test
    fun searchFindsAUserAndStartsANewChat() {
        val menu = openChat()
        shadowOf(menu).clickMenuItem(R.id.menu_item_search_user)
        shown<BaseChatSearchFragment>(menu)
        // typed on before the first search went out: only the last text is searched
        menu.findViewById<EditText>(R.id.search_edit_text).run { setText("ben"); setText("carl") }
        val found = waitFor { texts(AppRunner.contentFragment(menu)!!.requireView()).takeIf { "Carla Diaz" in it } }
        assertTrue(found.toString(), "Ben Cole" !in found)
        click(menu, "Carla Diaz")
        shown<BaseChatRoomFragment>(menu)
        send(menu, "Hello Carla")
        val carla = signIn("carla@example.com", "secret3")
        // Carla's only conversation is the new one, and her last message is the text just sent.
        assertEquals(listOf("Hello Carla"), conversations(carla).map(::lastBody))
    }

    @Test
    fun aTextMessageIsStoredAndEditedForTheOtherMember() {
        val menu = openChat()
        openConversation(menu, "Ben Cole")
        send(menu, "See you there")
        // Ben's newest stored body is the text that was sent.
        assertEquals("See you there", bodies(ben(), "c2").first())
        // The edit button on the newest row puts the message back into the field, so the next send
        // replaces the stored body instead of adding a message.
        newestRow(menu).findViewById<View>(R.id.edit_message_button).performClick()
        send(menu, "See you at ten")
        assertEquals("See you at ten", bodies(ben(), "c2").first())
    }

    @Test
    fun aPickedLocationIsSentAndCanBeDeleted() {
        val menu = openChat()
        val pick = pickAttachment(menu, R.id.picker_location)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.8; longitude = -1.09 })
        }
        val map = Robolectric.buildActivity(MapActivity::class.java, pick).setup().get()
        var googleMap: GoogleMap? = null
        (map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { googleMap = it }
        assertEquals(LatLng(50.8, -1.09), waitFor { googleMap }.cameraPosition.target)
        val time = SystemClock.uptimeMillis()
        // A 60-pixel drag to the right at y=100, all stamped with one time; panning right moves
        // the camera target west, so longitude drops below -1.09.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_UP to 160f))
            map.findViewById<View>(R.id.map).dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100f, 0))
        AppRunner.idle()
        val picked = googleMap!!.cameraPosition.target
        assertTrue(picked.longitude < -1.09)
        map.findViewById<View>(R.id.sendLocationButton).performClick()
        // Robolectric does not pass results between activities, so the map's result is delivered
        // to the menu by hand.
        shadowOf(menu).receiveResult(pick, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        // Waits until Ben's newest message is the LOCATION; its stored coordinates must equal the
        // camera target that was picked.
        val sent = waitFor { messages(ben(), "c2").first().takeIf { it["message_type"].asString == "LOCATION" } }
        val coordinates = sent["location"].asJsonObject["coordinates"].asJsonObject
        assertEquals(picked, LatLng(coordinates["latitude"].asDouble, coordinates["longitude"].asDouble))
        // Deleting the newest row's message makes Ben's newest message something other than the
        // location.
        waitFor { newestRow(menu).findViewById<View?>(R.id.remove_message_button) }.performClick()
        waitFor { messages(ben(), "c2").first().takeIf { it["message_type"].asString != "LOCATION" } }
    }

    @Test
    fun aPickedFileIsUploadedAndSent() {
        val menu = openChat()
        val pick = pickAttachment(menu, R.id.picker_file)
        // Temporary file with a PDF header, returned as if the picker had chosen it (RESULT_OK
        // with a file URI).
        val file = File.createTempFile("menu", ".pdf").apply { writeText("%PDF-1.4 menu") }
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val sent = waitFor { messages(ben(), "c2").first().takeIf { it["attachments"]?.isJsonArray == true } }
        assertEquals("FILE", sent["attachments"].asJsonArray[0].asJsonObject["type"].asString)
    }

    @Test
    fun openingAConversationMarksItSeenAndShowsTyping() {
        val ben = ben()
        // Ben writes before Anna opens the conversation, so opening it is what turns the message
        // to SEEN.
        call("POST", "Chat/App", ben, """{"conversationId":"c2","body":"Are you there?","randomId":"seen-test"}""")
        val menu = openChat()
        openConversation(menu, "Ben Cole")
        waitFor { messages(ben, "c2").first().takeIf { it["status"].asString == "SEEN" } }
        // Waits for the live connection before the typing signal, so the server has a channel to
        // push the signal to.
        connected(1)
        call("PUT", "Chat/IsTyping", ben, """{"conversation_id":"c2"}""")
        waitFor { menu.findViewById<View>(R.id.is_typing).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun supportChatStartsAConversationWithTheBusiness() {
        // Signs in as Ben; the support room is opened from the toolbar menu.
        val menu = openChat("ben@example.com", "secret2")
        shadowOf(menu).clickMenuItem(R.id.menu_item_chat_with_admin)
        shown<BaseChatRoomFragment>(menu)
        send(menu, "Do you deliver?")
        val support = call("GET", "Chat/App/Support", ben())
        assertEquals("Do you deliver?", lastBody(support))
        // The support conversation is stored with type CLIENT_TO_ADMIN.
        assertEquals("CLIENT_TO_ADMIN", support.asJsonObject["type"].asString)
    }

    @Test
    fun liveConnectionShowsAMessageFromAnotherUser() {
        val menu = openChat()
        openConversation(menu, "Ben Cole")
        // The live connection must be up before Ben posts, or the message would not arrive live.
        connected(1)
        call("POST", "Chat/App", ben(), """{"conversationId":"c2","body":"Running late","randomId":"live-test"}""")
        waitForText(menu, "Running late")
    }

    @Test
    fun chatNotificationOpensTheConversation() {
        val menu = openChat()
        connected(1)
        // Leaves the chat screen; Ben's message is then expected as a notification rather than in
        // a room.
        menu.onBackPressed()
        AppRunner.idle()
        call("POST", "Chat/App", ben(), """{"conversationId":"c2","body":"Tickets booked","randomId":"push-test"}""")
        val notifications = shadowOf(menu.getSystemService(NotificationManager::class.java))
        val notification = waitFor { notifications.allNotifications.firstOrNull() }
        assertEquals("Tickets booked", shadowOf(notification).contentText)
        // The notification's saved intent is delivered to the running menu as a new intent, which
        // must open the conversation.
        val tap = shadowOf(notification.contentIntent).savedIntent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(menu, tap)
        shown<BaseChatRoomFragment>(menu)
        waitForText(menu, "Tickets booked")
    }

    @Test
    fun substanceLookOpensItsChatScreens() {
        val menu = openChat(look = "substance")
        assertEquals("SubstanceChatHistoryFragment", AppRunner.contentFragment(menu)!!.javaClass.simpleName)
        val room = openConversation(menu, "Ben Cole")
        assertEquals("SubstanceChatRoomFragment", room.javaClass.simpleName)
        // Waiting for the first non-empty body in Anna's c2 list shows the room's messages have
        // loaded.
        waitForText(menu, bodies(signIn("anna@example.com", "secret1"), "c2").first { !it.isNullOrEmpty() }!!)
        connected(1)
        // An image-only message; the wait needs its image container laid out with a non-zero
        // height.
        call("POST", "Chat/App", ben(), """{"conversationId":"c2","randomId":"image-test","attachments":[{"file_name":"photo.png","type":"IMAGE"}]}""")
        on(menu) { newestRow(menu).findViewById<View>(R.id.container_image_message)?.takeIf { it.height > 0 } }
        call("POST", "Chat/App", ben(), """{"conversationId":"c2","randomId":"video-test","attachments":[{"file_name":"clip.mp4","thumbnail":"photo.png","type":"VIDEO"}]}""")
        // Taps the video thumbnail; the test passes as long as the tap does not fail.
        AppRunner.tap(on(menu) { newestRow(menu).findViewById<View>(R.id.preview_placeholder)?.findViewById(R.id.image_message) })
    }
}
