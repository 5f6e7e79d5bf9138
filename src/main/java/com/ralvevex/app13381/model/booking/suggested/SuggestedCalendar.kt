package com.ralvevex.app13381.model.booking.suggested

import org.joda.time.LocalDateTime

/**
 * Free combinations of a service with additional services, day by day
 * (POST v2/calendar/{appointmentId}/suggested).
 */
data class SuggestedCalendar(val days: List<SuggestedCalendarDay>)

data class SuggestedCalendarDay(val date: LocalDateTime, val combinations: List<Combination>)
