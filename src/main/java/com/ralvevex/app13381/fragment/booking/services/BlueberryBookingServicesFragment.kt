/*
 * A Blueberry-styled variant of the booking services screen. It supplies its own layout, adapter
 * and toolbar title, and styles the toolbar and status bar once the base setup has run.
 * newInstance packs the category id and name into the arguments that the base class reads in
 * onViewCreated.
 */
package com.ralvevex.app13381.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.view

import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    companion object {
        fun newInstance(categoryId: Int, categoryName: String) =
                BlueberryBookingServicesFragment()
                        .apply {
                            arguments = Bundle().apply {
                                putInt(BaseBookingServicesFragment.Companion.EXTRA_CATEGORY_ID, categoryId)
                                putString(BaseBookingServicesFragment.Companion.EXTRA_CATEGORY_NAME, categoryName)
                            }
                        }
    }

    private val statusBar: View by view(R.id.status_bar_view)

    override val layoutRes: Int
        get() = R.layout.fragment_booking_service_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super, which has already built the adapter and started the request.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun recyclerAdapter(): BlueberryBookingServiceAdapter {
        // The last lambda books the service id held in the presenter, not the clicked item's id,
        // together with the additional services the presenter collected from toggles. The clicked
        // item only supplies the title and description.
        return BlueberryBookingServiceAdapter(
                menuController,
                onBookingServiceItemClick,
                presenter::additionalServiceItemClick) { bookingService ->
            menuController.navigationController.goBookingCalendar(
                    serviceId = presenter.serviceId,
                    categoryName = bookingService.title,
                    description = bookingService.description,
                    additionalServiceIds = presenter.additionalServiceIds)
        }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
