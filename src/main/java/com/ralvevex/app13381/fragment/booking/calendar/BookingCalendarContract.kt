/*
 * Declares the contract between a booking calendar presenter and its views. The presenter requests
 * calendar data, pagination, month changes, staff selection and free times. The views receive
 * results, errors, month dates and the current month label. BlueberryView adds click handling for
 * calendar items and recommended dates, plus setters for items, times and recommended dates.
 * SubstanceView adds only free times.
 */
package com.ralvevex.app13381.fragment.booking.calendar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.RecommendedDate
import com.ralvevex.app13381.model.booking.single.FullCalendar
import com.ralvevex.app13381.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13381.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13381.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {

    /**
     * Subclasses must implement the abstract members, while the open ones default to empty bodies
     * and only need overriding when a screen uses that action.
     */
    abstract class Presenter : BasePresenter() {

        abstract fun requestCalendar()

        open fun setSelectedDatePosition(position: Int) {}

        abstract fun setSelectedCalendarItem(item: CalendarItem?)

        abstract fun getSelectedCalendarItem(): CalendarItem?

        abstract fun fetchDates()

        open fun fetchTimes() {}

        abstract fun requestPaginationCalendar()

        abstract fun fetchCurrentMonth()

        open fun onArrowLeftClicked() {}

        open fun onArrowRightClicked() {}

        abstract fun getSelectedStaffId(): Int

        abstract fun setSelectedStaffId(staffId: Int)

        abstract fun fetchDefaultFreeTimes()

        abstract fun fetchSuggestedFreeTimes()

        abstract fun serverTitle(): String

        open fun onBookingDateClicked() {
        }
    }

    /**
     * Because View extends SwipeRefreshLayout.OnRefreshListener, every implementing view must also
     * supply onRefresh.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestDefaultFullCalendarSuccess(fullCalendar: FullCalendar)

        fun onRequestSuggestedFullCalendarSuccess(fullSuggestedCalendar: FullSuggestedCalendar)

        /**
         * Both the error code and the message are nullable, so implementations must handle either
         * being absent.
         */
        fun onRequestError(errorCode: Int?, errorMsg: String?)

        fun setMonthDates(monthDates: List<LocalDateTime>)

        fun updateCurrentMonth(currentMonthDate: String)

    }

    interface BlueberryView : View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener, BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {

        fun setCalendarItems(calendarItems: List<CalendarItem>)

        fun addCalendarItems(calendarItems: List<CalendarItem>)

        fun setCalendarItemsWithoutScroll(datePosition: List<CalendarItem>)

        fun addMonthDates(monthDates: List<LocalDateTime>)

        fun setTimes(times: List<LocalTime>)

        fun fillRecommendedDates(recomendedDates: List<RecommendedDate>)
    }

    /**
     * Unlike BlueberryView, this variant takes no click listeners.
     */
    interface SubstanceView : View {

        fun setFreeTimes(freeTimes: List<CalendarItem>)
    }

}
