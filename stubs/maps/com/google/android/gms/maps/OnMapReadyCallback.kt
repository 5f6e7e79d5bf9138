// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps), written from the app's callers.
package com.google.android.gms.maps

/** Told the map once its view is ready (see MapView.getMapAsync). */
fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
