/*
 * Defines the contract a picker uses for runtime permissions: requestPermission starts a request
 * from a fragment, and the fragment's permission callback must later be passed to
 * onRequestPermissionsResult on the same instance.
 */
package com.ralvevex.app13381.util.picker

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper

abstract class AbstractPermissionHelper {

    var permissionHelper: PermissionHelper? = null

    abstract fun requestPermission(fragment: Fragment,
                                   onPermissionGrantedListener: OnPermissionGrantedListener,
                                   deniedPermissionMessageId: Int)
    
    abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
}
