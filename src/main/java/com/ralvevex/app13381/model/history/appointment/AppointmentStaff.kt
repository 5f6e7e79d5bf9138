/*
 * A staff member attached to an appointment; every field defaults to null.
 */
package com.ralvevex.app13381.model.history.appointment

data class AppointmentStaff(val name: String? = null,
                            val imageName: String? = null,
                            val comment: String? = null)
