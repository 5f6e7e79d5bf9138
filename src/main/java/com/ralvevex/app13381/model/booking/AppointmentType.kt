package com.ralvevex.app13381.model.booking

/**
 * Whether a booking is a group or an individual appointment.
 */
enum class AppointmentType {
    Group, Individual
}
