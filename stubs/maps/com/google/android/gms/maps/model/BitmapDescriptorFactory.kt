// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps), written from the app's callers.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {

    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}
