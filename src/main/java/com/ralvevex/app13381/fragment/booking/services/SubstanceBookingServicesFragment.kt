/*
 * Shows a category's bookable services in the Substance style, building on the base services
 * fragment with its own toolbar, layout and adapter. Tapping a service that has additions opens a
 * bottom panel fragment, and this fragment listens to that panel for toggles, the Next button and
 * collapse. Toggles go to the presenter, which holds the chosen service id and addition ids. Next
 * passes those to the booking calendar, and collapsing resets both along with the list's row
 * selection. The panel is created in onViewCreated, so the click handler and panel callbacks
 * depend on that having run first.
 */
package com.ralvevex.app13381.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(),
        SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    /**
     * Assigned only in onViewCreated; touching it from a click or callback before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // Each new view gets a fresh panel instance, and all three listeners are attached to it
        // again.
        additionalServicePanelFragment = SubstanceBookingAdditionalServicesPanelFragment.newInstance()
        additionalServicePanelFragment.setOnNextButtonClickListener(this)
        additionalServicePanelFragment.setOnAdditionalServiceClickListener(this)
        additionalServicePanelFragment.setOnPanelCollapsedListener(this)
    }

    /**
     * The adapter is given this fragment's overriding click lambda, so row taps reach the panel
     * logic before the base handler.
     */
    override fun recyclerAdapter(): SubstanceBookingServiceAdapter =
            SubstanceBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override val layoutRes: Int = R.layout.fragment_booking_service_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    // Opens the additional services panel for services that have additions, then delegates to the base handler
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { service, position ->
        if (service.additionalServices.isNotEmpty()) {
            // Previous additions are cleared on every tap of a service with additions, even when
            // the panel is already on screen.
            presenter.clearAdditionalServices()
            // When the panel is already attached, neither show nor setAdditions runs, so the list
            // it shows is left as it was.
            if (!additionalServicePanelFragment.isAdded) {
                additionalServicePanelFragment.show(menuController.activity.supportFragmentManager,
                        SubstanceBookingAdditionalServicesPanelFragment.TAG)
                additionalServicePanelFragment.setAdditions(service.additionalServices,
                        service.title, service.description)
            }
        }
        super@SubstanceBookingServicesFragment.onBookingServiceItemClick.invoke(service, position)
    }

    companion object {
        /**
         * Category id and name go into the arguments Bundle, which Android keeps across fragment
         * recreation; the keys match the Violet variant.
         */
        fun newInstance(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment =
                SubstanceBookingServicesFragment().apply {
                    arguments = Bundle().apply {
                        putInt("EXTRA_CATEGORY_ID", categoryId)
                        putString("EXTRA_CATEGORY_NAME", categoryName)
                    }
                }
    }

    override fun onBookingServiceNextButtonClicked(categoryName: String, description: String) {
        // The pick is read first: dismissing the panel collapses it (onPanelCollapsed), which clears it.
        val serviceId = presenter.serviceId
        // The copy keeps the list handed to navigation separate from the presenter's list, which
        // is cleared once the panel collapses.
        val additionalServiceIds = ArrayList(presenter.additionalServiceIds)
        additionalServicePanelFragment.dismiss()
        menuController.navigationController.goBookingCalendar(serviceId,
                categoryName, description, additionalServiceIds)
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        // isAdd says whether the addition was switched on or off; the presenter updates its id
        // list to match.
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)
    }

    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")
        presenter.clearAdditionalServices()
        // -1 marks that no service is selected, so a later Next without a new tap would carry
        // serviceId -1.
        presenter.serviceId = -1
        // Drops row highlighting so the list matches the cleared presenter state.
        recyclerAdapter.unSelectAll()
    }
}
