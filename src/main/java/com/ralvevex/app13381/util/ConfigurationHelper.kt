/*
 * Runs the given action only when the flag is true, and does nothing otherwise.
 */
package com.ralvevex.app13381.util

fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit) {
    if (checkedValue) {
        performerTrue()
    }
}
