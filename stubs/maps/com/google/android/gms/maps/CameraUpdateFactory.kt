// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps), written from the app's callers.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

object CameraUpdateFactory {

    /** Centres the camera on [latLng] at the current zoom. */
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng, null)

    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
