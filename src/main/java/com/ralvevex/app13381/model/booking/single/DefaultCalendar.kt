package com.ralvevex.app13381.model.booking.single

import org.joda.time.LocalDateTime

/**
 * Free sessions of a single service, day by day (POST v2/calendar/{appointmentId}).
 */
data class DefaultCalendar(val days: List<DefaultCalendarDay>)

data class DefaultCalendarDay(val date: LocalDateTime, val sessions: List<Session>)
