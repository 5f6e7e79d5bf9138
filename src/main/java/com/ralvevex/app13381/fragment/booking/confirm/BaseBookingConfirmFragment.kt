package com.ralvevex.app13381.fragment.booking.confirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13381.model.booking.BookingConfirmResponse
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.settings.AppSettings
import com.ralvevex.app13381.model.shop.coupon.CouponModel
import com.ralvevex.app13381.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app13381.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app13381.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app13381.util.CalendarHelper
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.activity
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.coupon.BaseCouponView
import com.google.android.material.textfield.TextInputEditText

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

/**
 * Shared confirmation screen for a booking. Subclasses supply the layout, the look of the selected
 * payment button and the payment panel. The presenter decides what happens on each action.
 */
abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View {

    companion object {
        val TAG = BaseBookingConfirmFragment::class.java.simpleName!!

        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"
        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"

        private const val NO_SELECTED_STAFF_ID = -1

        /**
         * These are child indexes in the ViewFlipper: the confirm button and the progress view.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1
    }

    protected lateinit var presenter: BookingConfirmContract.Presenter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val servicesRv by view<RecyclerView>(R.id.recycler_services)
    protected val paymentsRv by view<RecyclerView>(R.id.recycler_payment_types)

    protected val totalPriceTv by view<TextView>(R.id.total_time_price)
    protected val staffIv by view<CircleImageView>(R.id.staff_image)
    protected val staffNameTv by view<TextView>(R.id.staff_name)
    protected val comment by view<TextInputEditText>(R.id.editText_comment)
    protected val cashBtn by view<Button>(R.id.cash)
    protected val creditCardBtn by view<Button>(R.id.credit_card)

    protected val confirmVf by view<ViewFlipper>(R.id.button_view_flipper)
    protected val confirmBtn by view<Button>(R.id.confirm_button_booking)
    protected val couponView by view<BaseCouponView>(R.id.coupon_view)
    protected val paymentTypeContainerLl by view<LinearLayout>(R.id.payment_type_container)

    protected lateinit var appSettings: AppSettings

    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter
    private lateinit var calendarHelper: CalendarHelper
    protected lateinit var menuController: MenuController
    abstract val layoutRes: Int
    private lateinit var panelFragment: BasePaymentPanelFragment

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Set here so it is ready when onViewCreated reads appConfigStorage.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        appSettings = menuController.appConfigStorage.appSettings
        calendarHelper = CalendarHelper(this)

        // The listeners read presenter only when clicked, so registering them before the presenter
        // is created is fine.
        initListeners()
        initServicesRecycler()
        // This must run before initViews, which calls selectFirstItem on this adapter. It also
        // reads appSettings, so it must follow the assignment above.
        initPaymentRecycler()

        // The presenter and the views are set up only when a calendar item was passed. Without it,
        // the presenter stays unassigned.
        val fragmentArgs = arguments!!
        val calendarItem: CalendarItem? = fragmentArgs.getParcelable(EXTRA_CALENDAR_ITEM)
        // getInt returns 0 when the key is absent, and 0 is not NO_SELECTED_STAFF_ID.
        val selectedStaffId = fragmentArgs.getInt(EXTRA_SELECTED_STAFF_ID)
        if (calendarItem != null) {
            presenter = BookingConfirmPresenter(this, menuController, calendarItem, selectedStaffId)

            initViews(calendarItem)
            fillViews(calendarItem, selectedStaffId)
        }
    }

    open fun initViews(calendarItem: CalendarItem) {

        // Payment buttons appear only if at least one service has a price.
        val hasPrices = calendarItem.services.any { it.prices.isNotEmpty() }

        cashBtn.visibleIf(appSettings.isCashPaymentAvailable && hasPrices)
        creditCardBtn.visibleIf(appSettings.isCreditCardPaymentAvailable && hasPrices)

        // When both methods are enabled, cash is the default. The presenter is told of the default
        // even when the buttons were hidden for lack of prices.
        if (appSettings.isCashPaymentAvailable) {
            selectCashButton()
            presenter.onCashButtonClicked()
        } else if (appSettings.isCreditCardPaymentAvailable) {
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
        }

        // The provider list opens at start only when card is the sole method. With cash as the
        // default, it keeps its state from the layout.
        if (appSettings.isCreditCardPaymentAvailable && !appSettings.isCashPaymentAvailable) {
            showPaymentTypes()
        }

        bookingPaymentTypeAdapter.selectFirstItem()
    }

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)
        cashBtn.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            hidePaymentTypes()
        }
        creditCardBtn.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }
        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode())
        }
    }

    private fun showPaymentTypes() {
        // Scaling back to 1 undoes a previous hide, which left the scale at 0.
        paymentTypeContainerLl.visible()
        paymentTypeContainerLl.animate().scaleX(1f).scaleY(1f).start()
    }

    private fun hidePaymentTypes() {
        // The view becomes gone only after the shrink finishes, so the animation stays visible.
        paymentTypeContainerLl.animate().scaleX(0f).scaleY(0f).withEndAction {
            paymentTypeContainerLl.gone()
        }.start()
    }

    abstract fun selectCashButton()

    abstract fun selectCreditCardButton()

    private fun initServicesRecycler() {
        servicesRv.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(servicesRv.activity, LinearLayoutManager.VERTICAL, false)
        servicesRv.layoutManager = layoutManager

        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(paymentsRv.activity, LinearLayoutManager.VERTICAL, false)
        paymentsRv.layoutManager = layoutManager

        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController, { paymentProvider ->
            presenter.onPaymentTypeClicked(paymentProvider)
        })
        bookingPaymentTypeAdapter.addAll(appSettings.getPaymentProviders())
        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // CalendarHelper was built with this fragment and asks for permissions through it, so the
        // results must be forwarded here.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    open protected fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)

        // A chosen staff is shown from the first entry of staffs. first() throws if that list is
        // empty.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader.downloadArtyGeekImage(staffIv,
                    calendarItem.staffs.first().image, R.drawable.placeholder_user_image)

            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    override fun onApplyButtonClicked(couponText: String) {
        // An empty code is rejected locally and no request is sent.
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.applyBookingCoupon(couponText)
        }
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // The button returns before the calendar step. The booking is completed only in the
        // helper's callback, after the permission request and insert.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo) {
            presenter.completeBooking(response.purchaseResponse)
        }
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        showErrorToast(context!!, errorId, errorMsg)
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        // The panel is kept so onConfirmButtonClicked can dismiss it. That callback needs
        // showPaymentPanel to have run first, or the lateinit access throws.
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(childFragmentManager, BasePaymentPanelFragment.TAG)
    }

    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double)
            : BasePaymentPanelFragment

    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        panelFragment.dismiss()
        // The comment and coupon code are read again when the panel confirms, so edits made while
        // it was open are included.
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode(), isFull)
    }

    override fun showPaymentProviderError() {
        showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
    }
}
