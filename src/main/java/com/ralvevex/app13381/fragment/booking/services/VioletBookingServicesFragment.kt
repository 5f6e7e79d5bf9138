/*
 * Shows a category's bookable services in the Violet style, setting up the toolbar and a status
 * bar view on top of the base services fragment. Unlike the Substance variant, a service with
 * additions opens a separate additional-services screen instead of a panel, and only after the
 * base click handling has run.
 */
package com.ralvevex.app13381.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {

    /**
     * A view in this layout that initVioletToolbarAndStatusBar is given together with the toolbar.
     */
    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Built with this fragment's overriding lambda, so row taps also trigger the navigation below.
     */
    override fun recyclerAdapter(): VioletBookingServiceAdapter =
            VioletBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override val layoutRes: Int = R.layout.fragment_booking_service_violet

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    // Delegates to the base handler, then navigates to additional services when the service has any
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { service, position ->
        super.onBookingServiceItemClick.invoke(service, position)
        if (service.additionalServices.isNotEmpty()) {
            // The whole service is passed on, so the next screen gets its additions directly
            // rather than through the presenter.
            menuController.navigationController.goBookingAdditionalServices(service)
        }
    }

    companion object {
        /**
         * Same argument keys as the Substance fragment.
         */
        fun newInstance(categoryId: Int, categoryName: String): VioletBookingServicesFragment =
                VioletBookingServicesFragment().apply {
                    arguments = Bundle().apply {
                        putInt("EXTRA_CATEGORY_ID", categoryId)
                        putString("EXTRA_CATEGORY_NAME", categoryName)
                    }
                }
    }
}
