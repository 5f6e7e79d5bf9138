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
                answers[method.name]
            } as T

    @Test
    fun gridHasOneRowPerFreeTimeAndBusyCellsWhereADayHasNone() {
        val staff = Staff(1, "Ann", null)
        val service = BookingService(1, "Cut", "", null, 30, false, emptyList(), emptyList(), emptyList())
        val day1 = LocalDateTime(2030, 5, 6, 0, 0)
        val day2 = LocalDateTime(2030, 5, 7, 0, 0)
        // 30-minute service every 30 minutes: 10:00-11:00 offers 10:00 and 10:30, 10:30-11:00 only 10:30.
        val calendar = DefaultCalendar(listOf(
                DefaultCalendarDay(day1, listOf(Session(staff, service, day1.withTime(10, 0, 0, 0), day1.withTime(11, 0, 0, 0)))),
                DefaultCalendarDay(day2, listOf(Session(staff, service, day2.withTime(10, 30, 0, 0), day2.withTime(11, 0, 0, 0))))))
        val bookingApi = fake<BookingApi>(mapOf(
                "getAppointment" to CompletableDeferred(Appointment(listOf(staff), 30, false)),
                "getRecommendedDates" to CompletableDeferred(emptyList<Any>()),
                "getCalendar" to CompletableDeferred(calendar)))
        val repository = BookingRepository(bookingApi, TokenErrorHandler(fake<RefreshTokenApi>(), fake<AccountManager>()))
        val menuController = fake<MenuController>(mapOf(
                "getBookingRepository" to repository,
                "getAppConfigStorage" to fake<AppConfigStorage>(mapOf("getBookingConfig" to BookingConfig(30)))))
        val calls = mutableMapOf<String, Any?>()
        val view = fake<BookingCalendarContract.BlueberryView>(record = { name, args -> calls[name] = args?.firstOrNull() })
        val presenter = BlueberryBookingCalendarPresenter(view, menuController, 1, emptyList())

        presenter.requestCalendar()
        shadowOf(Looper.getMainLooper()).idle()
        presenter.fetchTimes()
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()

        assertEquals(listOf(LocalTime(10, 0), LocalTime(10, 30)), calls["setTimes"])
        @Suppress("UNCHECKED_CAST")
        val grid = calls["setCalendarItems"] as List<CalendarItem>
        assertEquals(listOf(true, true, false, true), grid.map { it.isFree })
        assertEquals(day2.withTime(10, 0, 0, 0), grid[2].times.single())
    }
}
