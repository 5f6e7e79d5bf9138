/*
 * Holds a user's booking with its services, staff, currency, deposit and discount, and decides
 * whether it can still be cancelled. The status is mutable, so setStatusCancelled marks the
 * booking cancelled in place, and from then on isAbleToCancel returns false.
 */
package com.ralvevex.app13381.model.history.appointment.appointmentmodel

import com.ralvevex.app13381.model.history.appointment.AppointmentService
import com.ralvevex.app13381.model.history.appointment.AppointmentStaff
import com.ralvevex.app13381.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booking of the user. ableToCancel is false once the cancellation time before the start has
 * passed.
 */
data class AppointmentModel(val bookingInfoId: Int,
                            val bookingId: Int,
                            val referenceNumber: String,
                            val bookingDate: LocalDateTime,
                            var status: AppointmentStatus,
                            val ableToCancel: Boolean,
                            val appointmentServices: List<AppointmentService>?,
                            val appointmentStaffs: List<AppointmentStaff>?,
                            val currency: Currency,
                            val deposit: Double,
                            val discount: Double) {

    /**
     * Both conditions must hold: for example, a COMPLETED booking with ableToCancel true still
     * returns false.
     */
    fun isAbleToCancel() = status == AppointmentStatus.BOOKED && ableToCancel
}

fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELED
}
