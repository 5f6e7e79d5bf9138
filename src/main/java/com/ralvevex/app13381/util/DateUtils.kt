package com.ralvevex.app13381.util

import android.content.Context
import android.text.format.DateUtils
import com.ralvevex.app13381.R
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Dates are written with English month and day names, except where a function says it uses the
 * default locale. Epoch-millisecond times are read in the default time zone.
 */
private val FORMAT_LOCALE = Locale.ENGLISH

private const val MINUTES_IN_HOUR = 60

private fun LocalDateTime.format(pattern: String, locale: Locale = FORMAT_LOCALE): String =
        DateTimeFormat.forPattern(pattern).withLocale(locale).print(this)

/** "05 Mar 2020" */
fun getDefaultDate(date: LocalDateTime): String = date.format("dd MMM yyyy")

/** Like getDefaultDate, with month names in the default locale. */
fun LocalDateTime.getDefaultDateWithDefaultLocale(): String = format("dd MMM yyyy", Locale.getDefault())

/** "05 Mar" */
fun getDefaultDayMonth(date: LocalDateTime): String = date.format("dd MMM")

/** "Mar 05" */
fun getMonthDay(date: LocalDateTime): String = date.format("MMM dd")

/** "05 March 2020" */
fun getSpaceDate(date: LocalDateTime): String = date.format("dd MMMM yyyy")

/** "05 March" */
fun LocalDateTime.getSpaceDayMonth(): String = format("dd MMMM")

/** "14:30 Thursday" */
fun LocalDateTime.getTimeWeek(): String = format("HH:mm EEEE")

/** "Thursday, 05 Mar" */
fun getWeekDate(date: LocalDateTime): String = date.format("EEEE, dd MMM")

/** "05.03.2020" */
fun LocalDateTime.getDotDate(): String = format("dd.MM.yyyy")

@JvmName("getDotDateOf")
fun getDotDate(date: LocalDateTime): String = date.getDotDate()

/** "Thursday, 05 March" */
fun getBookingComfirmServiceDate(date: LocalDateTime): String = date.format("EEEE, dd MMMM")

/** "14:30 - 15:15" */
fun getBookingConfirmServiceTime(startDate: LocalDateTime, endDate: LocalDateTime): String =
        startDate.format("HH:mm") + " - " + endDate.format("HH:mm")

/** "14:30" for epoch milliseconds */
fun Long.getDefaultTime(): String = LocalDateTime(this).format("HH:mm")

@JvmName("getDefaultTimeOf")
fun getDefaultTime(time: Long): String = time.getDefaultTime()

/** "05 Mar 2020 14:30" for epoch milliseconds */
fun getFullSpaceDateTime(time: Long): String = LocalDateTime(time).format("dd MMM yyyy HH:mm")

/** Same for a server date; a missing date gives "". */
fun getFullSpaceDateTime(date: LocalDateTime?): String = date?.format("dd MMM yyyy HH:mm") ?: ""

/** "5 minutes ago", "in 2 days" and so on, for epoch milliseconds. */
fun Long.getRelativeTime(): String =
        DateUtils.getRelativeTimeSpanString(this, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/** The day of epoch milliseconds, as a Date at its midnight; chat messages are grouped by it. */
fun getDate(time: Long): Date = LocalDate(time).toDate()

/** Whole hours, rounded down. */
fun msToHours(ms: Long): Long = TimeUnit.MILLISECONDS.toHours(ms)

/**
 * Minutes as hours and minutes, with the HOUR and MIN strings right after each number: 45 gives
 * "45" + MIN, 90 gives "1" + HOUR + " 30" + MIN, 120 gives "2" + HOUR.
 */
fun Context.getBookingServiceDuration(minutes: Int): String {
    val hours = minutes / MINUTES_IN_HOUR
    val rest = minutes % MINUTES_IN_HOUR
    val hoursText = if (hours > 0) "$hours${getString(R.string.HOUR)}" else ""
    val minutesText = if (rest > 0 || hours == 0) "$rest${getString(R.string.MIN)}" else ""
    return listOf(hoursText, minutesText).filter { it.isNotEmpty() }.joinToString(" ")
}

@JvmName("getBookingServiceDurationOf")
fun getBookingServiceDuration(context: Context, minutes: Int): String = context.getBookingServiceDuration(minutes)
