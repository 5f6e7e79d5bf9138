// Stand-in for Google Maps' LatLng (play-services-maps), written from the app's callers.
package com.google.android.gms.maps.model

/** A point in degrees; equal when both coordinates are. */
data class LatLng(val latitude: Double, val longitude: Double)
