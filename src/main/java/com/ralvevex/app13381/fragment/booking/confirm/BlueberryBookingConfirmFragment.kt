/*
 * Adapts the shared booking confirmation screen to the Blueberry layout by colouring the toolbar,
 * buttons, icon and coupon button with the brand colour from menuController. It overrides base
 * hooks for view setup, filling, service updates and payment-type selection, then adds a
 * total-price refresh after filling and after each service update. Screens are built through
 * newInstance, which packs the calendar item and staff id into the arguments bundle. The payment
 * panel is supplied as a BlueberryPaymentPanelFragment.
 */
package com.ralvevex.app13381.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13381.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.util.colorizeButtons
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13381.util.stylefactory.filledRoundedButtonBg
import com.ralvevex.app13381.view.coupon.BlueberryCouponView
import kotlinx.android.synthetic.main.fragment_booking_confirm_blueberry.*
import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {
    companion object {
        val TAG: String = BlueberryBookingConfirmFragment::class.java.simpleName

        /**
         * The argument keys are plain string literals, so any code reading these arguments must
         * use exactly the same spelling.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int) : BlueberryBookingConfirmFragment {
            return BlueberryBookingConfirmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
                    putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
                }
            }
        }
    }

    /**
     * Views used below such as confirmBtn, cashBtn, totalPriceTv and couponView come from this
     * layout through the synthetic import, so each must exist in it.
     */
    override val layoutRes = R.layout.fragment_booking_confirm_blueberry

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * The base setup runs first, then the brand colour is applied on top. context!! throws if the
     * fragment is detached. The cast throws if couponView is not a BlueberryCouponView.
     */
    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, confirmBtn)
        ivTotalTimePriceIcon.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        updateTotalPriceView()
    }

    /**
     * Mirrors selectCreditCardButton. The chosen button gets a filled brand-coloured background
     * and white text, and the other gets a bordered background and dark blue-grey text, so only
     * one looks selected.
     */
    override fun selectCashButton() {
        val brandColor = menuController.brandColor
        cashBtn.background = filledRoundedButtonBg(resources, brandColor)
        colorizeButtons(brandColor, cashBtn)
        with(cashBtn) {
            setTextColor(Color.WHITE)
        }
        with(creditCardBtn) {
            background = resources.blueberryBorderedButtonBg(brandColor)
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
    }

    override fun selectCreditCardButton() {
        val brandColor = menuController.brandColor
        creditCardBtn.background = filledRoundedButtonBg(resources, brandColor)
        colorizeButtons(brandColor, creditCardBtn)
        with(creditCardBtn) {
            setTextColor(Color.WHITE)
        }
        with(cashBtn) {
            background = resources.blueberryBorderedButtonBg(brandColor)
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
    }

    /**
     * The total price is recomputed after the base update, so the shown text follows the changed
     * services.
     */
    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        updateTotalPriceView()
    }

    /**
     * Hides the total price when the available-currency collection is empty or null. Text is set
     * only while the view is visible, so no price string is requested when nothing is shown.
     */
    private fun updateTotalPriceView() {
        with(totalPriceTv) {
            visibleIf(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
            if (visibility == android.view.View.VISIBLE) {
                text = presenter.getBlueberryTotalPrice()
            }
        }
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
        BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)

}
