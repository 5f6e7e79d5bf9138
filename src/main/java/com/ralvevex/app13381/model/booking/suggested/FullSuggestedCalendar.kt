/*
 * Bundles an appointment with its recommended dates and its day-by-day calendar of free
 * combinations of a service with additional services.
 */
package com.ralvevex.app13381.model.booking.suggested

import com.ralvevex.app13381.model.booking.Appointment
import com.ralvevex.app13381.model.booking.RecommendedDate

data class FullSuggestedCalendar(val appointment: Appointment,
                                 val recommendedDates: List<RecommendedDate>,
                                 val suggestedCalendar: SuggestedCalendar)
