/*
 * Single-method callback, onPermissionDenied, taking no arguments and returning nothing.
 */
package com.ralvevex.app13381.util.permission;

public interface OnPermissionDeniedListener {
    void onPermissionDenied();
}
