/*
 * Drives BlueberryBookingCalendarPresenter and SubstanceBookingCalendarPresenter against proxy
 * fakes. A BookingApi proxy returns completed deferreds for the appointment, the recommended dates
 * and the calendar. That proxy is wrapped in a real BookingRepository, which a fake MenuController
 * hands out together with a booking config. Each test calls requestCalendar, idles the Robolectric
 * main looper so the loaded calendar is applied, and then calls the fetch methods in the order a
 * screen would. The view proxy stores each call's first argument under its method name, so the
 * last call of a name is the one asserted.
 */
package com.ralvevex.app13381.fragment.booking.calendar

import android.os.Looper
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.AppConfigStorage
import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.BookingApi
import com.ralvevex.app13381.component.network.api.RefreshTokenApi
import com.ralvevex.app13381.component.network.repository.BookingRepository
import com.ralvevex.app13381.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app13381.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app13381.model.booking.Appointment
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.Staff
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.booking.single.DefaultCalendar
import com.ralvevex.app13381.model.booking.single.DefaultCalendarDay
import com.ralvevex.app13381.model.booking.single.Session
import com.ralvevex.app13381.model.settings.BookingConfig
import kotlinx.coroutines.CompletableDeferred
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BlueberryBookingCalendarPresenterTest {

    /**
     * An interface whose calls are answered by method name; unknown calls give null.
     */
    private inline fun <reified T> fake(answers: Map<String, Any?> = emptyMap(), noinline record: (String, Array<Any?>?) -> Unit = { _, _ -> }): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
                record(method.name, args)
                // Answers are found by method name alone, so overloads share one answer. Recording
                // happens before the lookup, so calls with no answer are still seen.
                answers[method.name]
            } as T

    /** Booking API answers for a 30-minute service by [staff] with [calendar]; a 30-minute booking interval. */
    private fun bookingAnswers(staff: List<Staff>, calendar: DefaultCalendar): MutableMap<String, Any?> = mutableMapOf(
            "getAppointment" to CompletableDeferred(Appointment(staff, 30, false)),
            "getRecommendedDates" to CompletableDeferred(emptyList<Any>()),
            "getCalendar" to CompletableDeferred(calendar))

    /**
     * Only getBookingRepository and getAppConfigStorage get answers. The refresh-token API and
     * account manager inside TokenErrorHandler are null-answering fakes.
     */
    private fun menuController(bookingAnswers: Map<String, Any?>): MenuController = fake(mapOf(
            "getBookingRepository" to BookingRepository(fake<BookingApi>(bookingAnswers), TokenErrorHandler(fake<RefreshTokenApi>(), fake<AccountManager>())),
            "getAppConfigStorage" to fake<AppConfigStorage>(mapOf("getBookingConfig" to BookingConfig(30)))))

    private val service = BookingService(1, "Cut", "", null, 30, false, emptyList(), emptyList(), emptyList())

    @Test
    fun gridHasOneRowPerFreeTimeAndBusyCellsWhereADayHasNone() {
        val staff = Staff(1, "Ann", null)
        val day1 = LocalDateTime(2030, 5, 6, 0, 0)
        val day2 = LocalDateTime(2030, 5, 7, 0, 0)
        // 30-minute service every 30 minutes: 10:00-11:00 offers 10:00 and 10:30, 10:30-11:00 only 10:30.
        val calendar = DefaultCalendar(listOf(
                DefaultCalendarDay(day1, listOf(Session(staff, service, day1.withTime(10, 0, 0, 0), day1.withTime(11, 0, 0, 0)))),
                DefaultCalendarDay(day2, listOf(Session(staff, service, day2.withTime(10, 30, 0, 0), day2.withTime(11, 0, 0, 0))))))
        val calls = mutableMapOf<String, Any?>()
        // Keeps only the first argument of each call, so a later call with the same name
        // overwrites an earlier one.
        val view = fake<BookingCalendarContract.BlueberryView>(record = { name, args -> calls[name] = args?.firstOrNull() })
        val presenter = BlueberryBookingCalendarPresenter(view, menuController(bookingAnswers(listOf(staff), calendar)), 1, emptyList())

        presenter.requestCalendar()
        // Runs the work that requestCalendar posted to the main looper, so the calendar is in
        // place before the fetch calls read it.
        shadowOf(Looper.getMainLooper()).idle()
        presenter.fetchTimes()
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()

        assertEquals(listOf(LocalTime(10, 0), LocalTime(10, 30)), calls["setTimes"])
        @Suppress("UNCHECKED_CAST")
        val grid = calls["setCalendarItems"] as List<CalendarItem>
        // Two times across two days give four cells, listed day by day. The first day's 10:00 and
        // 10:30 are free. The second day's 10:00 is busy because its session starts at 10:30, and
        // its 10:30 is free.
        assertEquals(listOf(true, true, false, true), grid.map { it.isFree })
        // A busy cell still carries its slot, here the second day at 10:00.
        assertEquals(day2.withTime(10, 0, 0, 0), grid[2].times.single())
    }

    @Test
    fun choosingAnotherStaffMemberShowsRowsForTheirFreeTimes() {
        val ann = Staff(1, "Ann", null)
        val bob = Staff(2, "Bob", null)
        val day = LocalDateTime(2030, 5, 6, 0, 0)
        // Ann is free at 10:00 only, Bob at 14:00 only.
        val calendar = DefaultCalendar(listOf(DefaultCalendarDay(day, listOf(
                Session(ann, service, day.withTime(10, 0, 0, 0), day.withTime(10, 30, 0, 0)),
                Session(bob, service, day.withTime(14, 0, 0, 0), day.withTime(14, 30, 0, 0))))))
        val calls = mutableMapOf<String, Any?>()
        val view = fake<BookingCalendarContract.BlueberryView>(record = { name, args -> calls[name] = args?.firstOrNull() })
        val presenter = BlueberryBookingCalendarPresenter(view, menuController(bookingAnswers(listOf(ann, bob), calendar)), 1, emptyList())

        // Ann is chosen when the calendar (re)loads, then Bob.
        presenter.setSelectedStaffId(1)
        presenter.requestCalendar()
        shadowOf(Looper.getMainLooper()).idle()
        presenter.fetchTimes()
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
        // Switching staff and fetching the free times again replaces the recorded setTimes, so
        // only the second staff member's 14:00 remains.
        presenter.setSelectedStaffId(2)
        presenter.fetchDefaultFreeTimes()

        assertEquals(listOf(LocalTime(14, 0)), calls["setTimes"])
    }

    @Test
    fun substanceMonthWithFewerDaysShowsItsFirstDay() {
        val staff = Staff(1, "Ann", null)
        // Builds a calendar of consecutive days starting at first, each with one 10:00 to 10:30
        // session.
        val month = { first: LocalDateTime, days: Int -> DefaultCalendar((0 until days).map { first.plusDays(it) }.map { day ->
            DefaultCalendarDay(day, listOf(Session(staff, service, day.withTime(10, 0, 0, 0), day.withTime(10, 30, 0, 0)))) }) }
        // answers stays mutable because the BookingApi proxy looks into this same map on every
        // call, so replacing getCalendar later changes what the next month load returns.
        val answers = bookingAnswers(listOf(staff), month(LocalDateTime(2030, 5, 6, 0, 0), 3))
        val calls = mutableMapOf<String, Any?>()
        val view = fake<BookingCalendarContract.SubstanceView>(record = { name, args -> calls[name] = args?.firstOrNull() })
        val presenter = SubstanceBookingCalendarPresenter(view, menuController(answers), 1, emptyList())
        presenter.requestCalendar()
        shadowOf(Looper.getMainLooper()).idle()
        presenter.fetchDates()
        // Selects the third day (position 2) of the three-day month.
        presenter.setSelectedDatePosition(2)
        presenter.onBookingDateClicked()

        // The next month has one day only: its times are shown.
        answers["getCalendar"] = CompletableDeferred(month(LocalDateTime(2030, 6, 3, 0, 0), 1))
        // Position 2 does not exist in the one-day month that loads next, so this shows what the
        // selection does when the new month is shorter.
        presenter.onArrowRightClicked()
        shadowOf(Looper.getMainLooper()).idle()

        // The single free item is 10:00 on the new month's first day.
        @Suppress("UNCHECKED_CAST")
        assertEquals(LocalDateTime(2030, 6, 3, 10, 0), (calls["setFreeTimes"] as List<CalendarItem>).single().times.single())
    }
}
