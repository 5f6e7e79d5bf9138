/*
 * Supplies the violet-styled variant of the time-selectable booking calendar, giving the base
 * fragment this layout, violet staff and date adapters and a vertical times list, with click
 * callbacks taken from the base. newInstance stores the service id, category name, optional
 * description and additional service ids in the arguments Bundle under string keys. On view
 * creation the base setup runs first, then the toolbar and status bar are styled and initViews
 * applies white arrows and the menu controller's brand color.
 */
package com.ralvevex.app13381.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13381.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app13381.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app13381.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.stylefactory.violetDreamsButton

class VioletBookingCalendarFragment :
    BaseTimeSelectableBookingCalendarFragment(),
    BookingCalendarContract.SubstanceView
{
    private val statusBar: View by view(R.id.status_bar_bg)
    private val backgroundView: View by view(R.id.background_view)
    private val emptyLabel: TextView by view(R.id.empty_label)

    companion object {
        val TAG: String = VioletBookingCalendarFragment::class.java.simpleName

        fun newInstance(
            serviceId: Int,
            categoryName: String,
            description: String?,
            additionalServiceIds: List<Int>,
        ): VioletBookingCalendarFragment {
            return VioletBookingCalendarFragment().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_SERVICE_ID", serviceId)
                    putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
                    // A null description is stored as null under its key.
                    putString("EXTRA_DESCRIPTION", description)
                    // putIntegerArrayList accepts only an ArrayList, so the incoming List is
                    // copied into one.
                    putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the inherited setup is done before the toolbar, status
        // bar and inherited views are styled.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        initViews()
    }

    fun initViews() {
        colorizeDrawable(arrowLeft.drawable, Color.WHITE)
        colorizeDrawable(arrowRight.drawable, Color.WHITE)

        // Read once for the three plain backgrounds; the next button's drawable is built from the
        // same brand color.
        val brandColor = menuController.brandColor
        backgroundView.setBackgroundColor(brandColor)
        datesRv.setBackgroundColor(brandColor)
        emptyLabel.setBackgroundColor(brandColor)
        nextBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_violet

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter(): VioletBookingStaffAdapter {
        return VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): VioletBookingDateAdapter {
        return VioletBookingDateAdapter(onBookingDateClick)
    }

    override fun initTimesRecycler() {
        // Times scroll top to bottom in adapter order, without reversal.
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Kept in the inherited field before being attached to the list.
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }
}
