/*
 * Asks for write storage access on behalf of a fragment through a one-shot PermissionHelper that
 * shows a toast when access is refused.
 */
package com.ralvevex.app13381.util.picker

import android.Manifest
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper

internal class WriteStoragePermissionHelper : AbstractPermissionHelper() {

    /**
     * A new PermissionHelper replaces any pending one; when access is already held, the granted
     * listener runs at once.
     */
    override fun requestPermission(fragment: Fragment, onPermissionGrantedListener: OnPermissionGrantedListener, deniedPermissionMessageId: Int) {
        val deniedListener = PermissionHelper.createToastOnDeniedListener(fragment.requireContext(), deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener, deniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // Cleared after one result, so a later result with nothing pending is ignored.
            permissionHelper = null
        }
    }
}
