package com.ralvevex.app13381.model.history.appointment.appointmentmodel

import com.ralvevex.app13381.model.history.appointment.AppointmentService
import com.ralvevex.app13381.model.history.appointment.AppointmentStaff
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
                            val appointmentStaffs: List<AppointmentStaff>?) {

    fun isAbleToCancel() = status == AppointmentStatus.BOOKED && ableToCancel
}

fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELED
}
