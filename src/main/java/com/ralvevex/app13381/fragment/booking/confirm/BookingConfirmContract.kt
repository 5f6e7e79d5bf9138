/*
 * Defines the contract between the booking confirmation view and its presenter. The presenter
 * turns clicks on confirm, cash, credit card, coupon and payment type into requests, and it
 * formats the two total-price strings. The view receives the outcomes through the success and
 * error callbacks and can show the payment panel or a progress indicator. Because View also
 * extends the coupon-view and payment-panel listener interfaces, those widgets report their button
 * clicks straight to the view.
 */
package com.ralvevex.app13381.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.booking.BookingConfirmResponse
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.shop.coupon.CouponModel
import com.ralvevex.app13381.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13381.view.coupon.BaseCouponView

interface BookingConfirmContract {
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener, BasePaymentPanelFragment.OnConfirmButtonClickListener {
        fun updateServices(calendarItem: CalendarItem)

        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)
        /**
         * Both error values are nullable, so implementations must cope with an error that has no
         * id, no message, or neither.
         */
        fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?)
        fun onRequestApplyCouponSuccess(couponModel: CouponModel)
        fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?)
        fun showPaymentPanel(totalPrice: Double, deposit: Double)
        fun showConfirmButtonProgress()
        fun showPaymentProviderError()
    }

    abstract class Presenter: BasePresenter() {
        abstract fun getSubstanceTotalPrice(): String
        abstract fun getBlueberryTotalPrice(): String
        abstract fun onCashButtonClicked()
        abstract fun onCreditCardButtonClicked()
        /**
         * Unlike onConfirmButtonClicked, this carries an isFull flag chosen in the payment panel
         * along with the comment and coupon.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean)
        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)
        abstract fun applyBookingCoupon(couponText: String)
        abstract fun onPaymentTypeClicked(paymentProvider: Int)
        /**
         * The activity parameter is nullable, so implementations must handle a call made when no
         * activity is available.
         */
        abstract fun runPayment(activity: Activity?, menuController: MenuController, response: PurchaseResponse)
        /**
         * The purchase response is nullable, so completion must also work when no purchase result
         * exists.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)
    }
}
