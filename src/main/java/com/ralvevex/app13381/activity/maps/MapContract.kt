/*
 * Defines the two sides of the map screen. The View, which is also the map-ready callback, exposes
 * the screen actions the presenter drives. Presenter, built on BasePresenter, takes permission
 * requests and results, location fetching and address lookups.
 */
package com.ralvevex.app13381.activity.maps

import android.app.Activity
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {

    interface View : OnMapReadyCallback {

        fun isPickLocation(): Boolean

        fun goBack()

        fun showRootView()

        fun showPermissionToast()

        fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)

        fun showLocationError()

        fun onGetAddressSuccess(address: String)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun attemptRequestLocation(activity: Activity)

        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        abstract fun getAddressFromCoordinates(latLng: LatLng)
    }

}
