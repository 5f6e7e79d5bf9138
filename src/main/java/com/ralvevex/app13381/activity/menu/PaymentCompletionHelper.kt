/*
 * Ends a purchase or booking by returning home, offering the rate dialog and showing a success
 * toast; only the purchase path empties the cart first.
 */
package com.ralvevex.app13381.activity.menu

import android.widget.Toast
import androidx.annotation.StringRes
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showToast

object PaymentCompletionHelper {
    fun onPurchaseCompleted(menuController: MenuController) {
        menuController.productCartManager.clear()
        goHomeWithMessage(menuController, R.string.PURCHASE_COMPLETED)
    }

    fun onBookingCompleted(menuController: MenuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED)
    }

    private fun goHomeWithMessage(menuController: MenuController, @StringRes messageResId: Int) {
        // Order: home page first, then the rate-dialog attempt, then a long toast on the menu's
        // activity.
        menuController.navigationController.goHomePage()
        menuController.navigationController.attemptShowRateDialog()
        showToast(menuController.activity, messageResId, ToastType.SUCCESS, Toast.LENGTH_LONG)
    }
}
