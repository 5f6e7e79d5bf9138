// Stand-in for Google Maps' GoogleMap (play-services-maps), written from the app's callers.
package com.google.android.gms.maps

import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The map of one MapView: keeps its markers and camera, which the view draws. Every camera move is
 * reported idle afterwards, on the main thread, as the real map does when a move ends.
 */
class GoogleMap internal constructor(private val view: View) {

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set

    internal val markers = mutableListOf<MarkerOptions>()

    private var cameraIdleListener: OnCameraIdleListener? = null

    /** The plain drawing has no roads or labels to style. */
    fun setMapStyle(style: MapStyleOptions?) {}

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    fun addMarker(options: MarkerOptions) {
        markers.add(options)
        view.invalidate()
    }

    /** Moves the camera at once (there is nothing to animate) and then reports it idle. */
    fun animateCamera(update: CameraUpdate) {
        moveTo(update.target, update.zoom ?: cameraPosition.zoom)
        reportIdle()
    }

    internal fun moveTo(target: LatLng, zoom: Float) {
        cameraPosition = CameraPosition(target, zoom)
        view.invalidate()
    }

    internal fun reportIdle() {
        view.post { cameraIdleListener?.onCameraIdle() }
    }
}
