package com.ralvevex.app13381.model.settings

/**
 * bookingInterval: minutes between two bookable session starts.
 */
data class BookingConfig(val bookingInterval: Int = 0)
