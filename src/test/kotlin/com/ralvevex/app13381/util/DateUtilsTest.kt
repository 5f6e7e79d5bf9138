/*
 * Checks the date and time helpers against one fixed local time, 5 March 2020 at 14:30, and the
 * duration helper against the HOUR and MIN resource words.
 */
package com.ralvevex.app13381.util

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.ralvevex.app13381.R
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {

    private val date = LocalDateTime(2020, 3, 5, 14, 30)

    @Test
    fun datesUseTheirPatterns() {
        assertEquals("05 Mar 2020", getDefaultDate(date))
        assertEquals("05.03.2020", date.getDotDate())
        assertEquals("05 March 2020", getSpaceDate(date))
        assertEquals("Thursday, 05 Mar", getWeekDate(date))
        // The end is 45 minutes later: 14:30 plus 45 gives 15:15.
        assertEquals("14:30 - 15:15", getBookingConfirmServiceTime(date, date.plusMinutes(45)))
    }

    @Test
    fun epochTimesReadInDefaultZone() {
        // The millis come from the default zone, so reading them back in that zone gives the same
        // 14:30.
        val millis = date.toDateTime().millis
        assertEquals("14:30", getDefaultTime(millis))
        assertEquals("05 Mar 2020 14:30", getFullSpaceDateTime(millis))
    }

    @Test
    fun durationSplitsIntoHoursAndMinutes() {
        val context = RuntimeEnvironment.getApplication() as Context
        val hour = context.getString(R.string.HOUR)
        val min = context.getString(R.string.MIN)
        // Durations are in minutes: 45 gives minutes only, 90 splits into 1 hour 30, and 120 gives
        // whole hours with no minute part.
        assertEquals("45$min", getBookingServiceDuration(context, 45))
        assertEquals("1$hour 30$min", context.getBookingServiceDuration(90))
        assertEquals("2$hour", getBookingServiceDuration(context, 120))
    }

    @Test
    fun msToHoursRoundsDown() {
        // 5,400,000 ms is 1.5 hours, rounded down to 1.
        assertEquals(1L, msToHours(5_400_000L))
    }
}
