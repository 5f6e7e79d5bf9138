/*
 * Blueberry look of the appointment detail screen. It gives BaseMyAppointmentInfoFragment its
 * layout, divider and toolbar setup, and formats the deposit and discount with their labels.
 */
package com.ralvevex.app13381.fragment.history.myappointmentinfo

import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    /**
     * Styled together with the toolbar by initEssentialStyleToolbarAndStatusBar.
     */
    private val statusBar by view<View>(R.id.status_bar)

    companion object {
        // The appointment id travels in the arguments built by getArgumentsBundle.
        fun newInstance(appointmentId: Int) = BlueberryMyAppointmentInfoFragment().apply {
            arguments = getArgumentsBundle(appointmentId)
        }
    }

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_blueberry

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_blueberry

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Blueberry shows the labels inside the texts; Substance leaves them to the layout.
     */
    override fun getDepositAmountText() =
            getString(R.string.BOOKING_DEPOSIT) + " " + formatPrice(appointment.currency, appointment.deposit)

    /**
     * The formatted price is DISCOUNT_WITH_TEXT's format argument, so the label's wording and
     * order come from the string resource.
     */
    override fun getDiscountAmountText() =
            getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))
}
