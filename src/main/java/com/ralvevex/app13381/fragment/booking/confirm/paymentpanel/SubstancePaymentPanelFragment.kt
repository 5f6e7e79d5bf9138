/*
 * Styles the payment panel as two clickable containers, each holding a label and a value text,
 * with the amounts formatted in the controller's currency. The picked container gets the
 * substanceButtonBg background built from the brand gradient with white texts. The other gets
 * substanceButtonStrokeBg with dark blue-grey texts. The confirm button uses substanceButtonBg
 * too. The base class decides which container is picked and when.
 */
package com.ralvevex.app13381.fragment.booking.confirm.paymentpanel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super, so initViews and selectTotalPrice have already filled and styled the
        // price containers.
        btnConfirm.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_payment_panel_substance

    /**
     * Only the two value texts get text here; no label is written anywhere in this class.
     */
    override fun initViews(totalPrice: Double, deposit: Double) {
        requireView().findViewById<TextView>(R.id.tvTotalPriceValue).apply {
            text = menuController.currency.formatPrice(totalPrice)
        }
        requireView().findViewById<ConstraintLayout>(R.id.containerDeposit).apply {
            // Visibility of the deposit container depends on the deposit being non-zero, and 0.0
            // is also what a missing argument reads as.
            visibleIf(deposit != 0.0)
        }
        requireView().findViewById<TextView>(R.id.tvDepositValue).apply {
            // Filled whatever the deposit is, even when the container's visibility was just made
            // to depend on a zero amount.
            text = menuController.currency.formatPrice(deposit)
        }
        requireView().findViewById<ConstraintLayout>(R.id.containerTotalPrice).apply {
            setOnClickListener { onTotalPriceClicked() }
        }
        // Looked up again rather than reused. A click goes to the base handler, which calls
        // selectDeposit and sets isFull to false.
        requireView().findViewById<ConstraintLayout>(R.id.containerDeposit).apply {
            setOnClickListener { onDepositClicked() }
        }
    }

    /**
     * All six views are found again on every call. The picked side gets the filled gradient
     * background and white label and value. The other side gets the stroke background and dark
     * blue-grey texts.
     */
    override fun selectTotalPrice() {
        val brandGradient = menuController.brandGradient
        requireView().findViewById<ConstraintLayout>(R.id.containerDeposit).apply {
            background = substanceButtonStrokeBg(resources, brandGradient)
        }
        requireView().findViewById<ConstraintLayout>(R.id.containerTotalPrice).apply {
            background = substanceButtonBg(resources, brandGradient)
        }
        requireView().findViewById<TextView>(R.id.tvDepositLabel).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_blue_grey))
        }
        requireView().findViewById<TextView>(R.id.tvDepositValue).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_blue_grey))
        }
        requireView().findViewById<TextView>(R.id.tvTotalPriceLabel).apply {
            setTextColor(Color.WHITE)
        }
        requireView().findViewById<TextView>(R.id.tvTotalPriceValue).apply {
            setTextColor(Color.WHITE)
        }
    }

    /**
     * Uses the same six views as selectTotalPrice with the roles swapped, so either call leaves
     * both containers consistent whatever was picked before.
     */
    override fun selectDeposit() {
        val brandGradient = menuController.brandGradient
        requireView().findViewById<ConstraintLayout>(R.id.containerDeposit).apply {
            background = substanceButtonBg(resources, brandGradient)
        }
        requireView().findViewById<ConstraintLayout>(R.id.containerTotalPrice).apply {
            background = substanceButtonStrokeBg(resources, brandGradient)
        }
        requireView().findViewById<TextView>(R.id.tvDepositLabel).apply {
            setTextColor(Color.WHITE)
        }
        requireView().findViewById<TextView>(R.id.tvDepositValue).apply {
            setTextColor(Color.WHITE)
        }
        requireView().findViewById<TextView>(R.id.tvTotalPriceLabel).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_blue_grey))
        }
        requireView().findViewById<TextView>(R.id.tvTotalPriceValue).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_blue_grey))
        }
    }

    companion object {
        /**
         * Arguments use the base keys. A panel built without this factory has no arguments, so the
         * base class skips initViews and no value text is set.
         */
        fun newInstance(totalPrice: Double, deposit: Double): SubstancePaymentPanelFragment {
            return SubstancePaymentPanelFragment().apply {
                arguments = Bundle().apply {
                    putDouble(EXTRA_TOTAL_PRICE, totalPrice)
                    putDouble(EXTRA_DEPOSIT, deposit)
                }
            }
        }
    }
}
