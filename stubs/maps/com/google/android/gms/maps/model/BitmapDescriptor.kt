// Stand-in for Google Maps' BitmapDescriptor (play-services-maps), written from the app's callers.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/** A marker icon, made by BitmapDescriptorFactory. */
class BitmapDescriptor internal constructor(val bitmap: Bitmap)
