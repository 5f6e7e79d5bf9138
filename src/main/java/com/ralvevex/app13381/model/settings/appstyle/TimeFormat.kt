/*
 * Prints Joda partial times with a 12-hour or 24-hour pattern.
 */
package com.ralvevex.app13381.model.settings.appstyle

import org.joda.time.ReadablePartial
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The clock the app shows times in.
 */
enum class TimeFormat(private val pattern: String) {
    HOURS_12("hh:mm a"), HOURS_24("HH:mm");

    /**
     * Builds a new formatter on every read. For example, with HOURS_12, 14:05 prints as 02:05 with
     * the locale's PM marker.
     */
    val formatter: DateTimeFormatter
        get() = DateTimeFormat.forPattern(pattern)

    fun format(time: ReadablePartial): String = formatter.print(time)
}
