package com.ralvevex.app13381.model.booking.single

import com.ralvevex.app13381.model.booking.Staff
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import org.joda.time.LocalDateTime

/**
 * A period in which a staff member is free for the service.
 */
data class Session(val staff: Staff,
                   val service: BookingService,
                   val startTime: LocalDateTime,
                   val endTime: LocalDateTime)
