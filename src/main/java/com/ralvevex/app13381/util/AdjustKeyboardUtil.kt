/*
 * Pads the bottom of contentView by the amount the visible window frame falls short of the screen
 * height, such as when the soft keyboard covers it. The listener is registered on the decor view's
 * tree observer in init. enable re-registers it and disable removes it, both only on KitKat and
 * above.
 */
package com.ralvevex.app13381.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class AdjustKeyboardUtil(act: Activity, private val contentView: View) {
    private val decorView: View = act.window.decorView
    /**
     * Example: screen height 1920 and visible bottom 1100 give a bottom padding of 820; when the
     * frame reaches 1920 again the padding returns to 0. Left, top and right padding are always
     * set to 0.
     */
    private var onGlobalLayoutListener: (() -> Unit)? = {
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)

        val screenHeight = decorView.context.resources.displayMetrics.heightPixels
        val heightDifference = screenHeight - r.bottom

        if (heightDifference != 0) {
            // Padding is written only when the value changes.
            if (contentView.paddingBottom != heightDifference)
                contentView.setPadding(0, 0, 0, heightDifference)
        } else if (contentView.paddingBottom != 0) {
            contentView.setPadding(0, 0, 0, 0)
        }
    }

    // single wrapper instance so the same listener can be added and removed
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener? =
        onGlobalLayoutListener?.let { ViewTreeObserver.OnGlobalLayoutListener(it) }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Removing before adding means repeated enable calls leave one registration.
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    fun disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    companion object {

        /**
         * Does nothing for a null activity or when no view has focus.
         */
        fun hideKeyboard(act: Activity?) {
            if (act != null && act.currentFocus != null) {
                val input = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                input.hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
            }
        }
    }
}
