package com.ralvevex.app13381.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for the recommended dates from the given time on.
 */
data class SuggestedDatesRequestModel(val additionalServiceIds: List<Int>,
                                      val from: LocalDateTime,
                                      val isGroupAppointment: Boolean)
