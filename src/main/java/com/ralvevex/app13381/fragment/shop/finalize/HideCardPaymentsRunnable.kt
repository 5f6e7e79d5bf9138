/*
 * Runnable that hides the given view when run.
 */
package com.ralvevex.app13381.fragment.shop.finalize

import android.view.View
import com.ralvevex.app13381.util.extension.android.gone

internal class HideCardPaymentsRunnable(private val view: View) : Runnable {

    override fun run() {
        view.gone()
    }
}
