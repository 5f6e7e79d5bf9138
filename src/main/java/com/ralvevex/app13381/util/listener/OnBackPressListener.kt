package com.ralvevex.app13381.util.listener

/**
 * A screen that may handle the back press itself; true means it did and nothing more should happen.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean = false
}
