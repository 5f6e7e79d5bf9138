/*
 * Drives the booking confirmation screen. It records the chosen payment type and provider, then
 * either books straight away for cash or asks the view for a payment panel showing the total and
 * deposit for card. A booking request pairs each service with a staff member and a time by
 * position and reports the result to the view through repository callbacks. Applying a coupon
 * writes discounts into the matching services and replaces calendarItem. completeBooking sends a
 * purchase response either to web payment or to booking completion.
 */
package com.ralvevex.app13381.fragment.booking.confirm

import android.app.Activity

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13381.component.network.repository.BookingRepository
import com.ralvevex.app13381.model.booking.AppointmentType
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13381.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app13381.model.booking.payment.PaymentType
import com.ralvevex.app13381.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app13381.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13381.model.shop.coupon.CouponModel
import com.ralvevex.app13381.model.shop.coupon.Discount
import com.ralvevex.app13381.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13381.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13381.util.getBookingServiceDuration
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.extension.currentCurrency

import timber.log.Timber

/**
 * selectedStaffId equals NO_SELECTED_STAFF_ID when no staff was picked, and this changes how staff
 * ids are sent.
 */
class BookingConfirmPresenter(private val view: BookingConfirmContract.View, 
                              private val menuController: MenuController,
                              private var calendarItem: CalendarItem,
                              private val selectedStaffId: Int) : BookingConfirmContract.Presenter() {
    
    companion object {
        private const val NO_SELECTED_STAFF_ID = -1
        private const val DEFAULT_PRICE_VALUE = 0.0
    }
    
    private val bookingRepository: BookingRepository = menuController.bookingRepository
    /**
     * The cash or card handler must run before confirm, because reading this unset lateinit
     * throws.
     */
    private lateinit var paymentType : PaymentType
    /**
     * -1 means no provider has been chosen. The card path checks for a negative value, and the
     * value is sent in the payment info even for cash.
     */
    private var paymentProvider = -1

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        if (paymentType == PaymentType.CASH) {
            view.showConfirmButtonProgress()
            // Cash always books as a full payment, and an empty coupon code is sent as null.
            confirmBooking(comment, couponCode.ifEmpty { null }, true)
        } else if (paymentType == PaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                view.showPaymentProviderError()
            } else {
                // The card path books only later, through onPanelConfirmButtonClicked, which takes
                // isFull from the panel.
                view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
            }
        }
    }

    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, coupon.ifEmpty { null }, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // The type comes from the first service alone, so services must not be empty or first()
        // throws.
        val appointmentType = if (calendarItem.services.first().isGroupAppointment) AppointmentType.Group else AppointmentType.Individual
        val currentCurrency = menuController.currency
        val bookingPaymentInfo = BookingPaymentInfo(paymentType, currentCurrency.id, isFull, paymentProvider)
        // staffs and times are read at each service's index, so both lists must be at least as
        // long as services. With two services, no selected staff and one staff entry, both items
        // get a null staff id. With two staff entries, they get staffs[0] and staffs[1].
        val items = calendarItem.services.mapIndexed { index, service ->
            BookingConfirmModel(
                service.id,
                if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1) {
                    null
                } else {
                    calendarItem.staffs[index].id
                },
                calendarItem.times[index]
            )
        }
        val confirmModel = BookingConfirmRequestModel(appointmentType, comment, coupon, bookingPaymentInfo, items)

        // Both callbacks run within the presenter's coroutineContext.
        bookingRepository.confirmBooking(
            confirmModel,
            coroutineContext,
            { response ->
                view.onRequestBookingConfirmSuccess(response)
            },
            { errorCode, errorMessage ->
                view.onRequestBookingConfirmError(errorCode, errorMessage)
            })
    }
    
    override fun applyBookingCoupon(couponText: String) {
        val serviceIds = calendarItem.services.map { it.id }
        bookingRepository.applyBookingCoupon(
            couponText,
            serviceIds,
            coroutineContext,
            { coupon ->
                view.onRequestApplyCouponSuccess(coupon)
                // Discounts are applied only after the view has received the coupon.
                findDiscountedServices(coupon)
            },
            { errorCode, errorMsg ->
                view.onRequestApplyCouponError(errorCode, errorMsg)
            })
    }

    override fun runPayment(activity: Activity?, menuController: MenuController, response: PurchaseResponse) {
        when(response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY -> {
                // Each listed provider type opens web payment at redirectUrl, which must be
                // non-null here.
                menuController.navigationController.goWebPayment(response.redirectUrl!!, false)
            }
        }
    }

    /**
     * Sums each priced service's final price in the current currency, counting 0.0 when none
     * matches. For prices of 100 and 50 plus a service with no match, the total is 150.0.
     */
    private fun calculateTotalPrice(): Double {
        return calendarItem.services.filter { it.prices.isNotEmpty() }
            .sumOf { service ->
                service.calculateFinalPrices().firstOrNull { it.currencyId == menuController.currentCurrency().id }?.value ?: DEFAULT_PRICE_VALUE
            }
    }

    /**
     * Works like the total but uses deposits, so services without a deposit in the current
     * currency add 0.0.
     */
    private fun calculateDeposit(): Double {
        return calendarItem.services.filter { it.deposits.isNotEmpty() }
            .sumOf { service ->
                service.deposits.firstOrNull { it.currencyId == menuController.currentCurrency().id }?.value ?: DEFAULT_PRICE_VALUE
            }
    }
    
    private fun findDiscountedServices(couponModel: CouponModel) {
        val resultServices = calendarItem.services.map { service ->
            tryApplyServiceDiscount(service, couponModel)
        }
        // tryApplyServiceDiscount changes the same BookingService objects, so the previous
        // calendarItem sees the new discounts as well.
        calendarItem = calendarItem.copy(services = resultServices)
        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        // Services not covered by the coupon keep their existing couponDiscounts.
        if (couponModel.applicantIds.contains(bookingService.id)) {
            bookingService.couponDiscounts = if (couponModel.percentDiscountAmount != null) {
                calculateDiscountByPercent(bookingService, couponModel)
            } else {
                calculateDiscountByPriceValue(bookingService, couponModel)
            }
        }
        return bookingService
    }

    /**
     * Gives one discount per price currency. A price of 80.0 with 25 percent gives 80.0 / 100 * 25
     * = 20.0.
     */
    private fun calculateDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        return bookingService.prices.map { price ->
            Discount(price.currencyId, price.value / 100 * (couponModel.percentDiscountAmount ?: 0))
        }
    }

    /**
     * For each price currency, takes the coupon's fixed amount in that currency. first throws
     * NoSuchElementException if the coupon has none.
     */
    private fun calculateDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        return bookingService.prices.map { price ->
            Discount(price.currencyId, couponModel.discounts.first { it.currencyId == price.currencyId }.value)
        }
    }
    
    /**
     * Builds "duration / price", where duration is the sum of all service durations formatted for
     * the activity.
     */
    override fun getBlueberryTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        val duration = calendarItem.services.sumOf { service -> service.duration }
        
        return getBookingServiceDuration(menuController.activity, duration) + " / " + formatPrice(menuController.currentCurrency(), totalPrice)
    }

    override fun getSubstanceTotalPrice(): String {
        return formatPrice(menuController.currentCurrency(), calculateTotalPrice())
    }


    /**
     * A response with a redirect URL or with parameters goes to runPayment. A null response, or
     * one with neither, completes the booking.
     */
    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
            if (purchaseResponse != null) {
                if (!purchaseResponse.redirectUrl.isNullOrEmpty()) {
                    runPayment(menuController.activity, menuController, purchaseResponse)
                    return
                }
                if (!purchaseResponse.parameters.isNullOrEmpty()) {
                    runPayment(menuController.activity, menuController, purchaseResponse)
                    return
                }
            }
        PaymentCompletionHelper.onBookingCompleted(menuController)
    }
}
