/*
 * Robolectric tests of the events screens reached from MenuActivity. openEvents configures
 * AppRunner with a look and menu style, starts the menu and optionally signs in. It then runs the
 * EVENTS drawer action and returns once a screen shows "Coffee tasting". The list helpers scroll
 * the RecyclerView row by row to find bound rows. Attendance is verified on the server through
 * AppRunner.table("events"), while activities the app starts are caught from shadows and built
 * with Robolectric. tearDown restores the default configuration after each test.
 */
package com.ralvevex.app13381.events

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.AppRunner
import com.ralvevex.app13381.AppRunner.screenWith
import com.ralvevex.app13381.AppRunner.texts
import com.ralvevex.app13381.AppRunner.waitFor
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.maps.MapActivity
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.view.EventCalendarView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.prolificinteractive.materialcalendarview.CalendarDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 46-48: events from the side menu's EVENTS item: the list, the month calendar and the details. */
@RunWith(RobolectricTestRunner::class)
class EventsJobsTest {

    /**
     * Set by openEvents; list, row and nextActivity all read it, so openEvents must run first in
     * each test.
     */
    private lateinit var menu: MenuActivity

    /**
     * Resets the look and menu style that openEvents changed.
     */
    @After
    fun tearDown() = AppRunner.configure()

    private fun openEvents(look: String = "blueberry", signIn: Boolean = true): Fragment {
        AppRunner.configure(look, "essential")
        menu = AppRunner.start(MenuActivity::class.java) as MenuActivity
        if (signIn) AppRunner.signIn(menu)
        // Runs the EVENTS drawer action directly instead of tapping the side menu.
        menu.navigationController.getDrawerRunnables(NavigationItem.MenuType.EVENTS, 4, false).run()
        return screenWith(menu, "Coffee tasting")
    }

    /**
     * waitFor keeps polling until the current content fragment has a view that holds the recycler.
     */
    private fun list(): RecyclerView = waitFor { AppRunner.contentFragment(menu)?.view?.findViewById<RecyclerView>(R.id.recycler_view) }

    /** The texts of each row of the events list, scrolling it row by row. */
    private fun rows(): List<List<String>> = list().let { rv ->
        (0 until rv.adapter!!.itemCount).map { i -> rv.scrollToPosition(i); AppRunner.idle(); texts(rv.findViewHolderForAdapterPosition(i)!!.itemView) }
    }

    /** The row of the events list that shows [text]. */
    private fun row(text: String): View = waitFor {
        // The list is looked up again on each poll, because the content fragment can be replaced
        // while waiting.
        val rv = list()
        (0 until rv.adapter!!.itemCount).firstNotNullOfOrNull { i ->
            rv.scrollToPosition(i); AppRunner.idle()
            // Only a holder that is bound after the scroll is searched; a null holder moves on to
            // the next position, and finding none makes waitFor try again.
            rv.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { text in texts(it) }
        }
    }


    private fun subscribers(eventId: Int): List<Int> {
        // Reads the event straight from the server's table; first throws if no event has this id.
        return AppRunner.table("events").first { it["id"].asInt == eventId }
            .getAsJsonArray("subscribers").map { it.asInt }
    }

    /**
     * A started activity can be recorded on the activity or on the application, so both are
     * checked.
     */
    private fun nextActivity(): Intent = waitFor { shadowOf(menu).nextStartedActivity ?: shadowOf(menu.application).nextStartedActivity }

    @Test
    fun job46_listsEventsAttendsSharesAndShowsTheLocation() {
        openEvents()
        // Rows come in adapter order, and the first text of each row is taken as its title.
        assertEquals(listOf("Coffee tasting", "Jazz night", "Farmers market"), rows().map { it.first() })
        AppRunner.tap(row("Coffee tasting").findViewById(R.id.container_attend))
        // Coffee tasting is event 2 on the server; account 1 is expected among its subscribers
        // after the first tap and gone after the second.
        waitFor { subscribers(2).takeIf { 1 in it } }
        waitFor { row("Coffee tasting").findViewById<TextView>(R.id.attend_text).takeIf { it.text == menu.getString(R.string.ATTENDING) } }
        AppRunner.tap(row("Coffee tasting").findViewById(R.id.container_attend))
        waitFor { subscribers(2).takeIf { 1 !in it } }
        AppRunner.tap(row("Jazz night").findViewById(R.id.container_location))
        // The intent started by the location tap is used to build a real MapActivity.
        val map = Robolectric.buildActivity(MapActivity::class.java, nextActivity()).setup().get()
        var googleMap: GoogleMap? = null
        (map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { googleMap = it }
        val place = AppRunner.table("events").first { it["id"].asInt == 1 }["location"].asJsonObject["coordinates"].asJsonObject
        // The camera must centre on the coordinates stored for event 1, which is Jazz night.
        assertEquals(LatLng(place["latitude"].asDouble, place["longitude"].asDouble), waitFor { googleMap }.cameraPosition.target)
        val dots = mutableListOf<Pair<Float, Float>>()
        val mapView = map.findViewById<View>(R.id.map)
        // This Canvas records the centre of every drawCircle call while the map view draws itself.
        mapView.draw(object : Canvas() { override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { dots += cx to cy } })
        // Exactly one circle must be drawn, at the view's centre; for example, a 480x800 view
        // gives (240.0, 400.0).
        assertEquals(listOf(mapView.width / 2f to mapView.height / 2f), dots)
        AppRunner.tap(row("Jazz night").findViewById(R.id.container_share))
        // The share intent is only printed; nothing about it is asserted.
        println("SHARE: " + nextActivity())
    }

    @Test
    fun job46_attendsFromTheSubstanceList() {
        openEvents("substance")
        AppRunner.tap(row("Coffee tasting").findViewById(R.id.container_attend))
        waitFor { subscribers(2).takeIf { 1 in it } }
    }

    @Test
    fun job47_showsTheMonthCalendarOfEvents() {
        // The calendar is opened without signing in.
        openEvents(signIn = false)
        shadowOf(menu).clickMenuItem(R.id.menu_item_calendar)
        val calendar = screenWith(menu, "Coffee tasting")
        val selected = waitFor { calendar.requireView().findViewById<EventCalendarView>(R.id.calendar).selectedDates.takeIf { it.isNotEmpty() } }
        val today = java.time.LocalDate.now()
        // Events fall today, in 3 days and in 10 days; only those inside the current month are
        // expected to be selected. For example, on the 25th of a 30-day month, days 25 and 28 stay
        // and the day 5 of the next month is dropped.
        val eventDays = listOf(0L, 3L, 10L).map { today.plusDays(it) }.filter { it.month == today.month }
        // CalendarDay.from takes the month zero-based here, hence monthValue - 1; both sides are
        // compared as sets, so order does not matter.
        assertEquals(eventDays.map { CalendarDay.from(it.year, it.monthValue - 1, it.dayOfMonth) }.toSet(), selected.toSet())
    }

    @Test
    fun job48_showsEventDetailsAndAttends() {
        openEvents()
        // Clicking the row opens the details screen, which is recognised by its description text.
        row("Jazz night").performClick()
        val details = screenWith(menu, "Live trio from eight.")
        assertTrue("1 Quay Road, Portsmouth" in texts(details.requireView()))
        details.requireView().findViewById<View>(R.id.container_attend).performClick()
        // Attending from the details screen adds account 1 to event 1, Jazz night.
        waitFor { subscribers(1).takeIf { 1 in it } }
        waitFor { details.requireView().findViewById<TextView>(R.id.attend_text).takeIf { it.text == menu.getString(R.string.ATTENDING) } }
    }
}
