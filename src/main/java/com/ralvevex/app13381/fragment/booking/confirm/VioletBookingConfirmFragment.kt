/*
 * Booking confirmation screen in the Violet style, built on BaseBookingConfirmFragment. Besides
 * toolbar and status bar styling, it adds a discount section: a container showing a subtotal, a
 * list of discounted services and a total. onViewCreated has to build the discount adapter before
 * updateServices runs, because updateServices feeds that adapter the discounted services. The
 * payment toggles use fixed violet colour resources rather than the brand colour, and a Substance
 * payment panel is supplied when the base asks for one.
 */
package com.ralvevex.app13381.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13381.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13381.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13381.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13381.util.stylefactory.violetDreamsButton
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {

    override val layoutRes: Int
        get() = R.layout.fragment_booking_confirm_violet

    /**
     * Set only in initDiscountRecycler. Any use before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    private val statusBar: View by view(R.id.status_bar)
    private val discountContainer: LinearLayout by view(R.id.container_discount)
    private val subtotalView: TextView by view(R.id.subtotal_price)
    private val recyclerDiscount: RecyclerView by view(R.id.recycler_discounts)
    private val totalView: TextView by view(R.id.total_price)

    companion object {
        val TAG: String = VioletBookingConfirmFragment::class.java.simpleName

        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
            val fragment = VioletBookingConfirmFragment()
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

        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        // The discount adapter is created here, so every later updateServices call has a target.
        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        recyclerDiscount.apply {
            // Fixed size is declared because the recycler's own size should not change with its
            // item count; only the list contents are swapped.
            setHasFixedSize(true)

            val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            layoutManager = linearLayoutManager

            // The adapter takes menuController, so its rows can be styled from the same controller
            // as the rest of the screen.
            discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
            adapter = discountsAdapter
        }
    }

    /**
     * The start action makes the container visible just as the scale animation to full size (1.0)
     * begins, whatever scale it had before. Calling it again when it is already at 1.0 only leaves
     * it visible.
     */
    private fun showDiscountContainer() {
        discountContainer.run {
            animate()
                    .withStartAction { visible() }
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .start()
        }
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandColor = menuController.brandColor

        confirmBtn.background = resources.violetDreamsButton(brandColor)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()

        // A violet divider is added between payment method rows after the base sets up the list.
        // context!! throws if the fragment is detached.
        paymentsRv.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)))
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)

        // The total is shown only when the app config lists at least one available currency; a
        // null or empty list hides it.
        totalPriceTv.visibleIf(menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection().not())
        // This calls the fragment's own isVisible(), not the text view's, so the price text is
        // written only while the fragment is visible.
        if (isVisible()) {
            totalPriceTv.text = presenter.getSubstanceTotalPrice()
        }
    }

    /**
     * The selected button gets violet_green for its first two colours and white for the third. The
     * other button gets white and then the payment-method border colour twice.
     * selectCreditCardButton swaps the two buttons.
     */
    override fun selectCashButton() {
        val brandColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val cashColorPressed = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)

        creditCardBtn.colorizeButtonComponentsBg(Color.WHITE, cashColorPressed, cashColorPressed)
        cashBtn.colorizeButtonComponentsBg(brandColor, brandColor, Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val brandColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val cashColorPressed = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)

        creditCardBtn.colorizeButtonComponentsBg(brandColor, brandColor, Color.WHITE)
        cashBtn.colorizeButtonComponentsBg(Color.WHITE, cashColorPressed, cashColorPressed)
    }

    override fun updateServices(calendarItem: CalendarItem) {
        // This override does not call super.updateServices and leaves totalPriceTv unchanged, so
        // the text that view already shows is reused as the subtotal.
        showDiscountContainer()
        subtotalView.text = totalPriceTv.text
        // The total under the discounts is read from the presenter on each update. For example, if
        // totalPriceTv showed the price set in fillViews, the subtotal repeats it and this line
        // shows the presenter's current Substance total.
        totalView.text = presenter.getSubstanceTotalPrice()

        // Only services for which isDiscounted() is true are listed. If none qualify, the adapter
        // receives an empty list while the container is still shown.
        val discountedCalendarItemList = calendarItem.services.filter {
            it.isDiscounted()
        }
        discountsAdapter.setData(discountedCalendarItemList)
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
        SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
}
