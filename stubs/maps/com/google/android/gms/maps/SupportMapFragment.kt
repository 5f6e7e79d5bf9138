// Stand-in for Google Maps' SupportMapFragment (play-services-maps), written from the app's callers.
package com.google.android.gms.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A fragment whose view is a MapView; callbacks asked for before the view exists wait for it. */
open class SupportMapFragment : Fragment() {

    private var mapView: MapView? = null
    private val waiting = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MapView(inflater.context)
        mapView = view
        waiting.forEach { view.getMapAsync(it) }
        waiting.clear()
        return view
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        val view = mapView
        if (view != null) view.getMapAsync(callback) else waiting.add(callback)
    }
}
