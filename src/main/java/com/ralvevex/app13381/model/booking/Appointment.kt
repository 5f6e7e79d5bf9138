package com.ralvevex.app13381.model.booking

/**
 * A bookable service with its staff (GET v2/appointments/{id}); serviceDuration is in minutes.
 */
data class Appointment(val staffs: List<Staff>, val serviceDuration: Int, val isGroupAppointment: Boolean)
