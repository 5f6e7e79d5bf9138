package com.ralvevex.app13381.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * One booked service; a null staffId lets the server pick the staff member.
 */
data class BookingConfirmModel(val serviceId: Int, val staffId: Int?, val time: LocalDateTime)
