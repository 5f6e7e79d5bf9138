/*
 * Bundles an appointment with its recommended dates and its day-by-day calendar of free
 * single-service sessions.
 */
package com.ralvevex.app13381.model.booking.single

import com.ralvevex.app13381.model.booking.Appointment
import com.ralvevex.app13381.model.booking.RecommendedDate

data class FullCalendar(val appointment: Appointment,
                        val recommendedDates: List<RecommendedDate>,
                        val calendar: DefaultCalendar)
