/*
 * Asks for the camera permission through a PermissionHelper that reports denial with a toast built
 * from the given message id, and keeps that helper only until the first permission result arrives.
 */
package com.ralvevex.app13381.util.picker

import android.Manifest

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper

internal class CameraPermissionHelper: AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment, onPermissionGrantedListener: OnPermissionGrantedListener, deniedPermissionMessageId: Int) {
        val deniedListener = PermissionHelper.createToastOnDeniedListener(fragment.context!!, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.CAMERA, onPermissionGrantedListener, deniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // Dropping the helper means a repeated or late result is ignored until the next
            // request.
            permissionHelper = null
        }
    }
}
