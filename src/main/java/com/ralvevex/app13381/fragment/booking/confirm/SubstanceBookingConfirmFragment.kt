/*
 * Booking confirmation screen in the Substance style, built on BaseBookingConfirmFragment. The
 * base class drives the flow and calls the overrides here to style the toolbar, confirm button,
 * coupon button and payment toggles with the menu controller's brand gradient. The presenter's
 * Substance total is written to totalPriceTv after each base fill and each services update. A
 * Substance payment panel is supplied when the base asks for one.
 */
package com.ralvevex.app13381.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13381.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13381.view.coupon.SubstanceCouponView
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {

    override val layoutRes: Int
        get() = R.layout.fragment_booking_confirm_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    companion object {
        val TAG: String = SubstanceBookingConfirmFragment::class.java.simpleName

        // Stores the calendar item and selected staff id under the same argument keys the Violet
        // variant uses, so the shared base class can read them back.
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
            val fragment = SubstanceBookingConfirmFragment()
            val args = Bundle().apply {
                putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
                putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Runs after super.onViewCreated, so the view delegates and menuController are ready when
        // the toolbar is styled.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandGradient = menuController.brandGradient
        // The confirm button is filled with the brand gradient, the same filled background the
        // selected payment button gets below.
        confirmBtn.background = resources.substanceButtonBg(brandGradient)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Runs after the base fill, so this Substance total replaces whatever the base wrote to
        // totalPriceTv.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * The selected button gets the filled gradient and white text, while the other gets a gradient
     * outline and dark blue-grey text. selectCreditCardButton applies the same pair the other way
     * round.
     */
    override fun selectCashButton() {
        val brandGradient = menuController.brandGradient

        creditCardBtn.background = creditCardBtn.resources.substanceButtonStrokeBg(brandGradient)
        // context!! throws if the button is not attached to a context when the selection changes.
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!, R.color.text_dark_blue_grey))

        cashBtn.background = cashBtn.resources.substanceButtonBg(brandGradient)
        cashBtn.setTextColor(Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val brandGradient = menuController.brandGradient

        creditCardBtn.background = creditCardBtn.resources.substanceButtonBg(brandGradient)
        creditCardBtn.setTextColor(Color.WHITE)

        cashBtn.background = cashBtn.resources.substanceButtonStrokeBg(brandGradient)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // The total is read again after the base update, so it reflects the changed service list.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
        SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
}
