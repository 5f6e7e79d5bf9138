package com.ralvevex.app13381.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for a set of runtime permissions. When all are held already the granted listener runs at
 * once; otherwise the system asks the user and the host forwards the answer to
 * onRequestPermissionsResult. Denying any of them counts as denied.
 */
class PermissionHelper(
    private val permissions: Array<String>,
    private val onPermissionGrantedListener: OnPermissionGrantedListener,
    private val onPermissionDeniedListener: OnPermissionDeniedListener?
) {

    constructor(permissionName: String,
                onPermissionGrantedListener: OnPermissionGrantedListener,
                onPermissionDeniedListener: OnPermissionDeniedListener?)
            : this(arrayOf(permissionName), onPermissionGrantedListener, onPermissionDeniedListener)

    fun attemptRequestPermissions(activity: Activity) {
        val missing = missingPermissions(activity)
        if (missing.isEmpty()) onPermissionGrantedListener.onPermissionGranted()
        else ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE)
    }

    fun attemptRequestPermissions(fragment: Fragment) {
        val missing = missingPermissions(fragment.requireContext())
        if (missing.isEmpty()) onPermissionGrantedListener.onPermissionGranted()
        else fragment.requestPermissions(missing, REQUEST_CODE)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            onPermissionDeniedListener?.onPermissionDenied()
        }
    }

    private fun missingPermissions(context: Context): Array<String> =
        permissions.filterNot { isPermissionGranted(context, it) }.toTypedArray()

    companion object {
        private const val REQUEST_CODE = 7301

        fun isPermissionGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /** A denied listener that explains in a toast why the permission is needed. */
        fun createToastOnDeniedListener(context: Context, @StringRes messageId: Int): OnPermissionDeniedListener =
            object : OnPermissionDeniedListener {
                override fun onPermissionDenied() {
                    Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
                }
            }
    }
}
