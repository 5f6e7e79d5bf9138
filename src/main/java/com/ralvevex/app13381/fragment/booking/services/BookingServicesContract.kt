/*
 * Defines the two sides of the booking services screen. The view receives request results and, as
 * a refresh listener, can be handed straight to a SwipeRefreshLayout. The presenter loads the
 * services and holds the current selection.
 */
package com.ralvevex.app13381.fragment.booking.services

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.booking.bookingservice.BookingService

interface BookingServicesContract {
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)
        fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingServices()
        /**
         * Id of the chosen service; the view compares it with clicked items and overwrites it when
         * another service is picked.
         */
        abstract var serviceId: Int
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
        abstract val additionalServiceIds: List<Int>
        abstract fun clearAdditionalServices()
        abstract fun serverTitle(): String
    }
}
