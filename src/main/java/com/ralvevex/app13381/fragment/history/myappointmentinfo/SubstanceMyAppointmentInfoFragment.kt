/*
 * Substance look of the appointment detail screen. It gives BaseMyAppointmentInfoFragment its
 * layout, divider and toolbar, and plain formatted amounts.
 */
package com.ralvevex.app13381.fragment.history.myappointmentinfo

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    companion object {
        fun newInstance(appointmentId: Int) = SubstanceMyAppointmentInfoFragment().apply {
            arguments = getArgumentsBundle(appointmentId)
        }
    }

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_substance

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The title goes on the Substance toolbar layout after initSubstanceToolbar has set it up
        // with the plain toolbar.
        substanceToolbar.setTitle(getString(R.string.APPOINTMENTS))
    }

    /**
     * Only the formatted price; the layout supplies the label.
     */
    override fun getDepositAmountText() = formatPrice(appointment.currency, appointment.deposit)

    override fun getDiscountAmountText() = formatPrice(appointment.currency, appointment.discount)
}
