/*
 * Holds one booked service of an appointment, with its price and its start and end as Joda local
 * date-times without a zone.
 */
package com.ralvevex.app13381.model.history.appointment

import com.ralvevex.app13381.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booked service; duration in minutes.
 */
data class AppointmentService(val name: String?,
                              val duration: Int,
                              val price: AppointmentPrice,
                              val startDate: LocalDateTime,
                              val endDate: LocalDateTime)

/**
 * An amount paired with the currency it is in.
 */
data class AppointmentPrice(val currency: Currency, val value: Double)
