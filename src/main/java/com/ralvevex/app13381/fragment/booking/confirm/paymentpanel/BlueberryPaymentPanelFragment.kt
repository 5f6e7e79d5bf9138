/*
 * Styles the payment panel as two price buttons, each with a string label followed by the amount
 * formatted in the controller's currency. The picked button gets the filledRoundedButtonBg
 * background in the brand color with white text. The other gets blueberryBorderedButtonBg with
 * dark blue-grey text. The base class decides which button is picked and when.
 */
package com.ralvevex.app13381.fragment.booking.confirm.paymentpanel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.colorizeButtons
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13381.util.stylefactory.filledRoundedButtonBg

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so initViews and the first selectTotalPrice have already styled the
        // price buttons and only the confirm button is colored here.
        colorizeButtons(menuController.brandColor, btnConfirm)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_payment_panel_blueberry

    override fun initViews(totalPrice: Double, deposit: Double) {
        requireView().findViewById<Button>(R.id.btnTotalPrice).apply {
            // For example, a label and a formatted amount are joined with one space between them.
            text = getString(R.string.BOOKING_TOTAL_PRICE) + " " + menuController.currency.formatPrice(totalPrice)
            setOnClickListener { onTotalPriceClicked() }
        }
        requireView().findViewById<Button>(R.id.btnDeposit).apply {
            // Visibility depends on the deposit being non-zero, and 0.0 is also what a missing
            // argument reads as.
            visibleIf(deposit != 0.0)
            text = getString(R.string.BOOKING_DEPOSIT) + " " + menuController.currency.formatPrice(deposit)
            setOnClickListener { onDepositClicked() }
        }
    }

    override fun selectTotalPrice() {
        val brandColor = menuController.brandColor
        requireView().findViewById<Button>(R.id.btnTotalPrice).apply {
            // The background is set first, then colorizeButtons runs with the same brand color, as
            // the confirm button gets in onViewCreated.
            background = filledRoundedButtonBg(resources, brandColor)
            colorizeButtons(brandColor, this)
            setTextColor(Color.WHITE)
        }
        requireView().findViewById<Button>(R.id.btnDeposit).apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        }
    }

    /**
     * Mirrors selectTotalPrice with the two buttons swapped. Each call restyles both buttons, so
     * the earlier choice never leaves stale styling.
     */
    override fun selectDeposit() {
        val brandColor = menuController.brandColor
        requireView().findViewById<Button>(R.id.btnDeposit).apply {
            background = filledRoundedButtonBg(resources, brandColor)
            colorizeButtons(brandColor, this)
            setTextColor(Color.WHITE)
        }
        requireView().findViewById<Button>(R.id.btnTotalPrice).apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        }
    }

    companion object {
        /**
         * Stores the amounts under the base class keys, which onViewCreated reads back before
         * calling initViews.
         */
        fun newInstance(totalPrice: Double, deposit: Double): BlueberryPaymentPanelFragment {
            return BlueberryPaymentPanelFragment().apply {
                arguments = Bundle().apply {
                    putDouble(EXTRA_TOTAL_PRICE, totalPrice)
                    putDouble(EXTRA_DEPOSIT, deposit)
                }
            }
        }
    }
}
