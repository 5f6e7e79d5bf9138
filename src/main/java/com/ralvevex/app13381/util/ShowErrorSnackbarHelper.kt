/*
 * Shows an indefinite error snackbar with white text and a retry action, then strips its
 * CoordinatorLayout behavior before the first draw.
 */
package com.ralvevex.app13381.util

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13381.R
import com.google.android.material.snackbar.Snackbar

fun showSnackbar(view: View, errorId: Int?, errorMsg: String?, onClickListener: (View) -> Unit) {
    val context = view.context
    // Message priority is the string resource id, then a non-empty errorMsg, then the generic
    // internal-error string. With errorId null and errorMsg "", the generic string is used.
    val message = errorId?.run {
        view.context.getString(this)
    } ?: errorMsg.takeIf { !it.isNullOrEmpty() } ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
    val snackbar = Snackbar.make(view, message!!, Snackbar.LENGTH_INDEFINITE)
        .setActionTextColor(Color.WHITE)
    snackbar.setAction(R.string.TRY_AGAIN) {
        onClickListener(it)
    }
    val snackbarView = snackbar.view
    snackbarView.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
    snackbar.show()
    // The listener removes itself so it runs once. Clearing the behavior stops the
    // CoordinatorLayout from applying the snackbar's default behavior, such as swipe to dismiss.
    snackbar.view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)
            if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
                val params = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
                params.behavior = null //Remove the behavior
            }
            return true
        }
    })
}
