/*
 * Decides whether a shop schedule is open at GMT now shifted by an hour offset: isOpenNow picks
 * the schedule for the weekday, moves its first work time's start and end onto today's date,
 * pushes the end past midnight when needed, and tests whether now lies strictly between them.
 */
package com.ralvevex.app13381.model.tool

import com.ralvevex.app13381.Configuration
import com.ralvevex.app13381.model.about.shopschedule.ShopSchedule
import java.util.Calendar

fun ShopSchedule.isOpenNow(offsetInHours: Int): Boolean {
    val now = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    now.add(Calendar.HOUR_OF_DAY, offsetInHours)
    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so dayOfWeek is matched as 0 to 6.
    val isOpen = now.get(Calendar.DAY_OF_WEEK) - 1
    val dailySchedule = dailySchedules.firstOrNull {
        isOpen == it.dayOfWeek
    }
    if (dailySchedule?.workTimes?.isNotEmpty() == true) {
        // Only the first interval counts; a missing day or an empty list means closed.
        val firstWorkTime = dailySchedule.workTimes.first()
        val start = firstWorkTime.start
        val startCalendar = getStartCalendar(start, now)
        val endCalendar = getEndCalendar(firstWorkTime.end, now, startCalendar)
        return now.before(endCalendar).and(now.after(startCalendar))
    }
    return false
}

private fun getStartCalendar(startTime: Long, now: Calendar): Calendar {
    val startCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    startCalendar.timeInMillis = startTime
    setDateNow(startCalendar, now)
    return startCalendar
}

private fun getEndCalendar(endTime: Long, now: Calendar, startCalendar: Calendar): Calendar {
    val endCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    endCalendar.timeInMillis = endTime
    setDateNow(endCalendar, now)
    val startHour = startCalendar[Calendar.HOUR_OF_DAY]
    val endHour = endCalendar[Calendar.HOUR_OF_DAY]
    // Only hours are compared: a start of 22:00 and an end of 02:00 moves the end to tomorrow.
    if (endHour < startHour) {
        endCalendar.add(Calendar.DAY_OF_MONTH, 1)
    }
    return endCalendar
}

/**
 * Keeps the time of day taken from the stored millis and copies only the year, month and day of
 * now.
 */
private fun setDateNow(destination: Calendar, now: Calendar) {
    val day = now[Calendar.DAY_OF_MONTH]
    val month = now[Calendar.MONTH]
    destination.set(now[Calendar.YEAR], month, day)
}
