package com.ralvevex.app13381.util

import android.view.View

private const val CLICK_BLOCK_MS = 1000L

/**
 * Disables the view for a second, so a quick second tap does not run its action twice.
 */
fun View.preventMultipleClick() {
    isEnabled = false
    postDelayed({ isEnabled = true }, CLICK_BLOCK_MS)
}

@JvmName("preventMultipleClickOf")
fun preventMultipleClick(view: View) = view.preventMultipleClick()
