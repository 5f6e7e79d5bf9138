// Stand-in for Google Maps' MapStyleOptions (play-services-maps), written from the app's callers.
package com.google.android.gms.maps.model

import android.content.Context

/** A map style: the JSON text of a raw resource. */
class MapStyleOptions(val json: String) {

    companion object {

        fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}
