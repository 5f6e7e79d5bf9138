package com.ralvevex.app13381.model.booking

import org.joda.time.LocalDateTime

/**
 * What was booked, for the entry put into the device calendar.
 */
data class BookingConfirmInfoResponse(val title: String?,
                                      val reference: String,
                                      val startTime: LocalDateTime,
                                      val endTime: LocalDateTime)
