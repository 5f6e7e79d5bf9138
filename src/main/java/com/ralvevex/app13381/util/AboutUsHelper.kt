/*
 * Turns an AppDetailsModel into display lists of addresses, phone numbers and email, and handles
 * taps on those entries. Phone taps request CALL_PHONE through a PermissionHelper and start a call
 * once it is granted. The hosting fragment must forward permission results to
 * onRequestPermissionsResult, and only after a request has been made. Location taps look up
 * coordinates by exact address and open a map application.
 */
package com.ralvevex.app13381.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.about.Coordinates
import com.ralvevex.app13381.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    /**
     * Replaced on every permission request; reading it before the first request throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionHelper: PermissionHelper

    fun getSimpleLocations(): List<String> {
        return appDetails.locations.map { it.address }
    }

    fun getSimplePhones(): List<String> {
        return appDetails.phoneNumbers.map { it.phoneNumber }
    }

    /**
     * Always a single-element list holding the one email.
     */
    fun getEmail(): List<String> {
        return listOf(appDetails.email)
    }

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        val onDenied = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted, onDenied)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Calls the number once the CALL_PHONE permission is granted.
     */
    fun handlePhoneNumberClick(phoneNumber: String, fragment: Fragment) {
        requestCallPhonePermission(fragment.requireContext(), fragment, OnPermissionGrantedListener {
            fragment.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
        })
    }

    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        // An address with no matching location does nothing.
        getLocation(address)?.let {
            openMapApplication(fragment, zoomLevel, it.latitude, it.longitude)
        }
    }

    private fun getLocation(address: String): Coordinates? {
        // Exact string match; if addresses repeat, the first location wins.
        return appDetails.locations.find { it.address == address }?.coordinates
    }
}
