package com.ralvevex.app13381.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for the free times between from and to.
 */
data class CalendarRequestModel(val from: LocalDateTime,
                                val to: LocalDateTime,
                                val additionalServiceIds: List<Int>,
                                val isGroupAppointment: Boolean)
