/*
 * Wraps the platform location and geocoder services for one-off lookups. requestMyLocation answers
 * through MyLocationListener in one of three ways: a cached fix when one exists, the first enabled
 * provider's next update on the main looper, or an error when no provider is on or a
 * SecurityException is thrown. getCompleteAddressString turns a coordinate into one line of text,
 * and an IOException there gives an empty string.
 */
package com.ralvevex.app13381.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Locale

object MyLocationHelper {

    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)
        fun onLocationReceivedError(eMsg: String)
    }

    /**
     * The address lines of the first geocoder match, joined by ", "; empty when there is none or
     * the geocoder fails.
     */
    fun getCompleteAddressString(context: Context, latLng: LatLng): String = try {
        @Suppress("DEPRECATION")
        val address = Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
        // maxAddressLineIndex is -1 when the address has no lines, so the range is empty and the
        // result is "". With indices 0..1 the result is "line0, line1".
        address?.let { (0..it.maxAddressLineIndex).joinToString(", ") { i -> it.getAddressLine(i) } } ?: ""
    } catch (e: IOException) {
        ""
    }

    /**
     * Gives the last known position of the GPS or network provider, or else waits for one fix.
     * The location permission must be granted already.
     */
    @SuppressLint("MissingPermission")
    fun requestMyLocation(context: Context, listener: MyLocationListener) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is listed before network, so it comes first both for the cached fix and as the
        // provider to wait on.
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
        val provider = providers.firstOrNull()
            ?: return listener.onLocationReceivedError("No location provider is enabled")
        try {
            // Cached fixes are checked in that same order, and an update is requested only when
            // every one of them is null.
            val lastKnown = providers.asSequence().mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()
            if (lastKnown != null) {
                listener.onLocationReceived(lastKnown.latitude, lastKnown.longitude)
                // Returning here stops a second report from the single update below.
                return
            }
            @Suppress("DEPRECATION")
            manager.requestSingleUpdate(provider, object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    listener.onLocationReceived(location.latitude, location.longitude)
                }
            }, Looper.getMainLooper())
        } catch (e: SecurityException) {
            listener.onLocationReceivedError(e.message ?: "Location permission is missing")
        }
    }
}
