/*
 * Handles location permission, the device's current location and address lookup for MapActivity.
 * attemptRequestLocation must run first, because it creates the PermissionHelper that
 * onRequestPermissionsResult forwards to. A grant shows the screen and asks MyLocationHelper for a
 * fix, while a denial shows a toast and closes the screen. Received locations move the camera only
 * in pick mode, and address lookups report straight back to the view.
 */
package com.ralvevex.app13381.activity.maps

import android.Manifest
import android.app.Activity
import android.content.Context
import com.ralvevex.app13381.util.MyLocationHelper
import com.ralvevex.app13381.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

class MapPresenter(
    private val mView: MapContract.View,
    private val mContext: Context
) : MapContract.Presenter(), MyLocationHelper.MyLocationListener {

    companion object {

        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Null until attemptRequestLocation runs, so a permission result arriving earlier is dropped
     * by the safe call.
     */
    private var mPermissionHelper: PermissionHelper? = null

    override fun attemptRequestLocation(activity: Activity) {
        val grantedListener = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                Timber.d("attemptRequestLocation permission granted")
                mView.showRootView()
                requestMyLocation()
            }
        }

        val deniedListener = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                Timber.d("attemptRequestLocation permission denied")
                mView.showPermissionToast()
                mView.goBack()
            }
        }

        mPermissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, grantedListener, deniedListener)
        mPermissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        mPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getAddressFromCoordinates(latLng: LatLng) {
        // Runs on every showCurrentLocation, including each camera-idle move, and passes the
        // string straight to the view.
        mView.onGetAddressSuccess(MyLocationHelper.getCompleteAddressString(mContext, latLng))
    }

    private fun requestMyLocation() =
        MyLocationHelper.requestMyLocation(mContext, this)

    override fun onLocationReceived(latitude: Double, longitude: Double) {
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude)
        val latLng = LatLng(latitude, longitude)
        // Ignored in show mode, where the camera must stay on the given location.
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(latLng, true)
        }
    }

    /**
     * The error only shows a toast, and the screen stays open.
     */
    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        mView.showLocationError()
    }

}
