// Stand-in for Google Maps' CameraUpdate (play-services-maps), written from the app's callers.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

/** Where to move the camera; a null zoom keeps the current one. Made by CameraUpdateFactory. */
class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float?)
