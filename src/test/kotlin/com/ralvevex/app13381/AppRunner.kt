package com.ralvevex.app13381

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.google.gson.JsonObject
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import com.ralvevex.app13381.activity.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Does the host's part for the app under Robolectric: the server stand-in, activity starts, the main looper. */
object AppRunner {

    val server: ContentServer by lazy {
        ContentServer().also { System.setProperty("app.server.url", it.start(0)) }
    }

    /** Picks the look, menu style, private mode and blocked app the server reports (null: the server's default). */
    fun configure(look: String? = null, menu: String? = null, private: Boolean = false, blocked: Boolean = false) {
        setOrClear(ContentServer.LOOK_PROPERTY, look)
        setOrClear(ContentServer.MENU_PROPERTY, menu)
        setOrClear(ContentServer.PRIVATE_PROPERTY, if (private) "true" else null)
        setOrClear(ContentServer.BLOCKED_PROPERTY, if (blocked) "true" else null)
    }

    private fun setOrClear(key: String, value: String?) {
        if (value == null) System.clearProperty(key) else System.setProperty(key, value)
    }

    /** Launches SplashActivity and follows the activities it starts until one of [until] is resumed. */
    fun start(until: Class<out Activity>): AppCompatActivity {
        server
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // A new app process has a new EventBus: the screens of an earlier start keep the old one and hear nothing.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // The platform creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        var current: AppCompatActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (!until.isInstance(current)) {
            val next = waitFor { shadowOf(app).nextStartedActivity ?: shadowOf(current).nextStartedActivity }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<AppCompatActivity>
            current = Robolectric.buildActivity(type, next).setup().get()
        }
        idle()
        return current
    }

    /** Signs in as the app's log-in does: tokens stored, then the account fetched and kept. */
    fun signIn(menu: MenuActivity, email: String = "anna@example.com", password: String = "secret1") {
        var done = false
        menu.myAccountRepository.login(menu.appId, email, password, Dispatchers.Main, { tokens ->
            menu.accountManager.storeToken(tokens.accessToken, tokens.refreshToken)
            menu.myAccountRepository.getAccount(Dispatchers.Main, {
                LoggedUserSessionHelper.logInUser(menu.accountManager, it); done = true
            }, { _, message -> error(message) })
        }, { _, message -> error(message) })
        waitFor { done.takeIf { it } }
    }

    /** The server stand-in's whole store (package-private there), for a test that changes it in place. */
    val db: JsonObject
        get() = ContentServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(server) as JsonObject

    /** The rows of the server stand-in's table [name], copied as they are now. */
    fun table(name: String): List<JsonObject> = synchronized(server) { server.table(name).map { it.asJsonObject.deepCopy() } }

    /** Runs the main looper and lets background calls finish until [value] gives non-null (10 s at most). */
    fun <T> waitFor(timeoutMs: Long = 10_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Robolectric draws no frames: the host's frame step lets views that move in computeScroll (drawers) settle.
        (RuntimeEnvironment.getApplication() as MainApplication).getCurrentActivity()?.let { frame(it.window.decorView) }
    }

    private fun frame(view: View) {
        view.computeScroll()
        if (view is ViewGroup) (0 until view.childCount).forEach { frame(view.getChildAt(it)) }
    }

    fun contentFragment(activity: AppCompatActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.content_frame)

    /** The content fragment once its screen shows [text]. */
    fun screenWith(activity: AppCompatActivity, text: String): Fragment = waitFor {
        contentFragment(activity)?.takeIf { f -> f.view?.let { text in texts(it) } == true }
    }

    /** The first visible view under [view] (itself included) that passes [test]. */
    fun find(view: View, test: (View) -> Boolean): View? = when {
        view.visibility == View.VISIBLE && test(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), test) }.firstOrNull()
        else -> null
    }

    /** Taps [view] as a finger would: a touch at its centre on its window, which reaches it only if it shows there. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        idle()
    }

    /** Scrolls [view] into the window as a finger would, then touches its centre. */
    fun tapShown(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        tap(view)
    }

    /** The texts of the shown TextViews, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the activity's window into a PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
