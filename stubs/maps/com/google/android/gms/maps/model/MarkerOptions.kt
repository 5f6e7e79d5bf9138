// Stand-in for Google Maps' MarkerOptions (play-services-maps), written from the app's callers.
package com.google.android.gms.maps.model

/** Where a marker goes and its icon; GoogleMap.addMarker keeps it. */
class MarkerOptions {

    var position = LatLng(0.0, 0.0)
        private set

    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng) = apply { position = latLng }

    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
}
