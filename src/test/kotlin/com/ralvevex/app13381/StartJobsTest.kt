package com.ralvevex.app13381

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.EditText
import com.ralvevex.app13381.activity.BlockScreenActivity
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.privateapp.LoginOneActivity
import com.ralvevex.app13381.model.eventbus.ShowBlockScreenEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 1-4: the start in each look and menu style, the private app's log-in and the block screen. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    @After
    fun tearDown() = AppRunner.configure()

    private fun startInLook(look: String, menu: String): String {
        AppRunner.configure(look, menu)
        val activity = AppRunner.start(MenuActivity::class.java)
        // The content fragment can appear after the activity resumes, so the test waits for it
        // before taking its class name.
        return AppRunner.waitFor { AppRunner.contentFragment(activity) }.javaClass.simpleName
    }

    @Test
    fun startOpensTheFirstMenuItem() {
        assertEquals("BlueberryNewsFeedFragment", startInLook("blueberry", "essential"))
    }

    @Test
    fun privateAppLogsInBeforeTheMenu() {
        AppRunner.configure(private = true)
        val login = AppRunner.start(LoginOneActivity::class.java)
        // These are the same credentials AppRunner.signIn uses by default.
        login.findViewById<EditText>(R.id.email_edit).setText("anna@example.com")
        login.findViewById<EditText>(R.id.password_edit).setText("secret1")
        login.findViewById<android.view.View>(R.id.login_btn).performClick()
        val next = AppRunner.waitFor { shadowOf(login).nextStartedActivity }
        assertEquals(MenuActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun blockedAppStartsOnTheBlockScreen() {
        AppRunner.configure(blocked = true)
        val block = AppRunner.start(BlockScreenActivity::class.java)
        assertTrue(block.getString(R.string.layout_app_blocked) in AppRunner.texts(block.window.decorView))
    }

    @Test
    fun blockScreenEventShowsTheBlockScreen() {
        val menu = AppRunner.start(MenuActivity::class.java)
        EventBus.getDefault().post(ShowBlockScreenEvent())
        // The block screen may be started from the activity or from the application context, so
        // both queues are checked.
        val next = AppRunner.waitFor { shadowOf(menu).nextStartedActivity ?: shadowOf(menu.application).nextStartedActivity }
        assertEquals(BlockScreenActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun startReportsTheDeviceLocation() {
        val app = RuntimeEnvironment.getApplication()
        // A last known GPS fix at 54.35 north and 18.65 east, which the server's locations table
        // must later hold.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 54.35; longitude = 18.65 })
        AppRunner.start(MenuActivity::class.java)
        // The platform runs the services the app starts; Robolectric leaves that to the host.
        val intent = AppRunner.waitFor { generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == UserLocationService::class.java.name } }
        // The intent comes from draining the started-service queue up to the first
        // UserLocationService entry. The service is then created and given one start command, with
        // start id 1.
        Robolectric.buildService(UserLocationService::class.java, intent).create().startCommand(0, 1)
        val reported = AppRunner.waitFor { AppRunner.table("locations").lastOrNull() }
        assertEquals(listOf(54.35, 18.65), listOf(reported["latitude"].asDouble, reported["longitude"].asDouble))
    }
}
