package com.ralvevex.app13381.model.booking.suggested

import com.ralvevex.app13381.model.booking.Staff
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import org.joda.time.LocalDateTime

/**
 * A start time for the service with a staff member, followed by the combinations of the
 * additional services booked after it.
 */
data class Combination(val staff: Staff,
                       val service: BookingService,
                       val startTime: LocalDateTime,
                       val combinations: List<Combination>)
