/*
 * Single-method callback, onPermissionGranted, taking no arguments and returning nothing.
 */
package com.ralvevex.app13381.util.permission;

public interface OnPermissionGrantedListener {
    void onPermissionGranted();
}
