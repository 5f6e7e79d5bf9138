// Stand-in for Google Maps' CameraPosition (play-services-maps), written from the app's callers.
package com.google.android.gms.maps.model

/** The point the camera is centred on and its zoom level. */
class CameraPosition(val target: LatLng, val zoom: Float)
