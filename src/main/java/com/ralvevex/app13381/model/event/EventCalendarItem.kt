package com.ralvevex.app13381.model.event

import org.joda.time.LocalDateTime

/**
 * One day of a month; isEventsExists tells whether any event falls on it.
 */
data class EventCalendarItem(val day: LocalDateTime = LocalDateTime.now(),
                             val isEventsExists: Boolean = false)
