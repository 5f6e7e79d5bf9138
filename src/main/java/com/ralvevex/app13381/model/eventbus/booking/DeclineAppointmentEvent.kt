/*
 * Pairs an AppointmentModel with an integer position in one immutable data-class value.
 */
package com.ralvevex.app13381.model.eventbus.booking

import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent(
        val appointment: AppointmentModel,
        val position: Int
)
