/*
 * Adds time-slot selection on top of the base booking calendar fragment. It creates the substance
 * presenter, wires the month arrows and the staff, date and time click handlers, and pushes month
 * dates and free times from the presenter into the adapters. The lateinit times adapter is shared
 * state that a subclass must assign. Any change of staff, date or month clears the chosen time
 * slot both in the adapter and in the presenter.
 */
package com.ralvevex.app13381.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13381.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app13381.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import org.joda.time.LocalDateTime
import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment :
    BaseBookingCalendarFragment(),
    BookingCalendarContract.SubstanceView {

    /**
     * Must be assigned by the subclass (in its times-recycler setup) before any click handler or
     * setFreeTimes runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)
    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>) =
        SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        // Both arrows first reselect date position 0 when dates exist, which clears the time slot
        // and notifies the presenter, and then ask the presenter to change month.
        arrowLeft.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }
            presenter.onArrowLeftClicked()
        }
        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    /**
     * Runs the base staff handling first, then drops any selected time, so a slot picked for the
     * previous staff member is not kept.
     */
    override val onBookingStaffItemClick = { staffPosition: Int, staffId: Int ->
        super.onBookingStaffItemClick.invoke(staffPosition, staffId)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
    }

    /**
     * Order matters: the time selection is cleared and the position is stored before
     * onBookingDateClicked, so the presenter works with the new date and no stale slot.
     */
    protected val onBookingDateClick = { position: Int ->
        bookingDatesAdapter.selectItem(position)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
        presenter.setSelectedDatePosition(position)
        presenter.onBookingDateClicked()
    }

    /**
     * Only the visual selection and the presenter's chosen item change here; no reload is
     * triggered.
     */
    protected val onBookingTimeClick = { calendarItem: CalendarItem, position: Int ->
        bookingTimesAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * An empty list hides the dates container and leaves the adapter's old dates in place; a
     * non-empty list replaces them and scrolls back to the first date.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        containerRecyclerDates.visibleIf(!dates.isEmpty())
        if (!dates.isEmpty()) {
            bookingDatesAdapter.setDates(dates)
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }

}
