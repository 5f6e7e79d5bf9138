/*
 * Concrete substance-styled booking calendar built on the time-selectable base fragment. It
 * supplies the layout, the staff, date and time adapters, and the toolbar and button styling.
 * newInstance packs the service arguments into a Bundle. The base fragment then drives these
 * hooks, passing them the shared click lambdas so that selections reach the presenter.
 */
package com.ralvevex.app13381.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13381.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app13381.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app13381.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app13381.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingCalendarFragment :
    BaseTimeSelectableBookingCalendarFragment(),
    BookingCalendarContract.SubstanceView {

    companion object {
        val TAG: String = SubstanceBookingCalendarFragment::class.java.simpleName
        /**
         * description may be null and is stored as-is. The id list is copied into an ArrayList
         * because putIntegerArrayList accepts only ArrayList<Integer>.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
            val result = SubstanceBookingCalendarFragment()
            val args = Bundle()
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            args.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            args.putString("EXTRA_DESCRIPTION", description)
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            result.arguments = args
            return result
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val labelStaff: TextView by view(R.id.label_staff)

    /**
     * Styling runs after super so that the toolbar, button and menuController are already
     * available; the button background comes from the brand gradient.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        nextBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_substance

    /**
     * Passes the base fragment's staff handler, so a staff click also clears the chosen time.
     */
    override fun getStaffAdapter() = SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter() = SubstanceBookingDateAdapter(onBookingDateClick)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label is shown only when the booking has no additional services; otherwise it
        // is hidden.
        labelStaff.visibleIf(additionalServiceIds.isEmpty())
    }

    /**
     * Lays times out in one horizontal row with fixed size and substance spacing.
     */
    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(timesRv.context))
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Fills the lateinit property the base fragment relies on, and gives the adapter the base
        // time-click handler so selections reach the presenter.
        bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

}
