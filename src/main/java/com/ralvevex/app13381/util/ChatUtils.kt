package com.ralvevex.app13381.util

import com.ralvevex.app13381.model.Location
import java.util.UUID

private const val MAP_ZOOM = 15
private const val MAP_SIZE = "600x300"

/**
 * Client-side id that pairs a sent message with the server's echo of it.
 */
fun generateChatRandomId(): String = UUID.randomUUID().toString()

/**
 * Address of a static map picture centred on the location, with a marker on it.
 */
fun getGoogleMapLink(location: Location): String {
    val point = "${location.coordinates.latitude},${location.coordinates.longitude}"
    return "https://maps.googleapis.com/maps/api/staticmap?center=$point&zoom=$MAP_ZOOM&size=$MAP_SIZE&markers=$point"
}
