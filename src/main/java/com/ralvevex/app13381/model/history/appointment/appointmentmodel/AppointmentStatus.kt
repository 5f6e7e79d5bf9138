/*
 * The states of a booking; isAbleToCancel allows cancelling only a BOOKED one.
 */
package com.ralvevex.app13381.model.history.appointment.appointmentmodel

enum class AppointmentStatus {
    BOOKED, CANCELED, COMPLETED
}
