/*
 * Wraps one Coordinates value in a data class with value-based equality.
 */
package com.ralvevex.app13381.model.eventbus.chat

import com.ralvevex.app13381.model.about.Coordinates

data class OpenMapEvent(val coordinates: Coordinates)
