/*
 * A booking-calendar presenter that pages month by month and keeps the selected month and the
 * selected day index. The mode depends on additionalServiceIds: when it is empty, it works from
 * fullCalendar and the sessions of each day; otherwise it works from fullSuggestedCalendar and the
 * combinations of each day. The arrow handlers move selectedMonth, update the month label and call
 * requestPaginationCalendar. Each pagination request zips a recommended-dates call with a calendar
 * call. On success, the calendar state is replaced, the day list is pushed to the view, and then
 * the free times are pushed.
 */
package com.ralvevex.app13381.fragment.booking.calendar.presenter

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13381.model.booking.Appointment
import com.ralvevex.app13381.model.booking.RecommendedDate
import com.ralvevex.app13381.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13381.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13381.model.booking.single.DefaultCalendar
import com.ralvevex.app13381.model.booking.single.DefaultCalendarPaginationModel
import com.ralvevex.app13381.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13381.model.booking.suggested.SuggestedCalendarPaginationModel
import com.ralvevex.app13381.util.extension.zip
import org.joda.time.LocalDateTime

class SubstanceBookingCalendarPresenter(private val view: BookingCalendarContract.SubstanceView,
                                        menuController: MenuController,
                                        serviceId: Int,
                                        private val additionalServiceIds: List<Int>) :
        BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * This is an index into the days list of whichever calendar is active for the current mode.
     */
    private var selectedDatePosition = 0
    /**
     * It starts as the current date and time, not the first of the month, so the first page begins
     * from now.
     */
    private var selectedMonth = LocalDateTime.now()

    override fun fetchCurrentMonth() {
        // This is the month name in the default locale. It is always the current month, whatever
        // selectedMonth holds.
        val month = LocalDateTime.now().monthOfYear().asText
        view.updateCurrentMonth(month)
    }

    override fun fetchDefaultFreeTimes() {
        if (fullCalendar.calendar.days.isNotEmpty()) {
            // Only the first free-time set for each start time is kept. For example, two sets that
            // both start at 10:00 give one row.
            val freeTimes = getDefaultFreeTimeSet(fullCalendar.calendar.days[selectedDatePosition].sessions).distinctBy { it.times.first() }
            view.setFreeTimes(freeTimes)
        }
    }

    override fun fetchSuggestedFreeTimes() {
        if (fullSuggestedCalendar.suggestedCalendar.days.isNotEmpty()) {
            // selectedDatePosition must be a valid index into this month's days. It is reset
            // whenever a new day list is loaded.
            val freeTimes = fullSuggestedCalendar.suggestedCalendar.days[selectedDatePosition].combinations
            // getSuggestedTimeSet keeps one entry per start time, as the default calendar does:
            // the rows show no staff name.
            view.setFreeTimes(getSuggestedTimeSet(freeTimes))
        }
    }

    override fun fetchDates() {
        // The index is reset before the new dates are shown, so a later free-times fetch reads day
        // 0 of the new list.
        selectedDatePosition = 0
        if (additionalServiceIds.isEmpty()) {
            view.setMonthDates(fullCalendar.calendar.days.map { it.date })
        } else {
            view.setMonthDates(fullSuggestedCalendar.suggestedCalendar.days.map { it.date })
        }
    }

    /**
     * The position is stored as given. Both fetch methods later index the days list with it.
     */
    override fun setSelectedDatePosition(position: Int) {
        this.selectedDatePosition = position
    }

    /**
     * The same emptiness test as in fetchDates picks which calendar the tapped day belongs to.
     */
    override fun onBookingDateClicked() {
        if (additionalServiceIds.isEmpty()) {
            fetchDefaultFreeTimes()
        } else {
            fetchSuggestedFreeTimes()
        }
    }

    override fun onArrowLeftClicked() {
        // Navigation never goes back past the current month
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear &&
                selectedMonth.year == LocalDateTime.now().year) {
            // Leaving here skips the label update and the request entirely.
            return
        }

        selectedMonth = selectedMonth.minusMonths(1)
        // When stepping back lands on the current month, the page restarts at now instead of day
        // 1. For example, if today is 20 April, stepping back from 1 May gives 20 April, not 1
        // April.
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear &&
                selectedMonth.year == LocalDateTime.now().year) {
            selectedMonth = LocalDateTime.now()
        }

        val month = selectedMonth.monthOfYear().asText
        view.updateCurrentMonth(month)

        requestPaginationCalendar()
    }

    override fun onArrowRightClicked() {
        // Forward pages start on day 1. For example, from 15 March the next page is 1 April.
        selectedMonth = selectedMonth.plusMonths(1).withDayOfMonth(1)

        val month = selectedMonth.monthOfYear().asText
        view.updateCurrentMonth(month)

        requestPaginationCalendar()
    }

    override fun requestDefaultPaginationCalendar() { createDefaultPaginationCalendarRequest(fullCalendar.appointment) }

    private fun createDefaultPaginationCalendarRequest(appointment: Appointment) {
        // Both requests use additionalServiceIds and the group flag of the stored appointment. The
        // calendar range runs from selectedMonth to one month later, for example from 20 April to
        // 20 May.
        val recommendedDatesRequest = SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        val calendarRequest = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)

        // The two results reach the success lambda as a pair, first and second. A failure is
        // routed to view::onRequestError.
        zip(
                coroutineContext,
                getRecommendedDatesRequest(recommendedDatesRequest),
                getDefaultCalendarRequest(calendarRequest),
                { createDefaultCalendarPaginationModel(it.first, it.second) },
                view::onRequestError
        )
    }

    private fun createDefaultCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: DefaultCalendar) {
        val paginationModel = DefaultCalendarPaginationModel(recommendedDates, calendar)

        // copy keeps the appointment and any other fields, and replaces only the two parts that
        // were fetched.
        fullCalendar = fullCalendar.copy(
                recommendedDates = paginationModel.recommendedDates,
                calendar = paginationModel.defaultCalendar
        )

        // fetchDates must run first, because it resets the index so that the free times come from
        // the first day of the new page.
        fetchDates()
        fetchDefaultFreeTimes()
    }

    override fun requestSuggestedPaginationCalendar() { createSuggestionPaginationCalendarRequest(fullSuggestedCalendar.appointment) }

    private fun createSuggestionPaginationCalendarRequest(appointment: Appointment) {
        val recommendedDatesRequest = SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        val calendarRequest = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)

        zip(
                coroutineContext,
                getRecommendedDatesRequest(recommendedDatesRequest),
                getSuggestedCalendarRequest(calendarRequest),
                { createSuggestedCalendarPaginationModel(it.first, it.second) },
                view::onRequestError
        )
    }

    private fun createSuggestedCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: SuggestedCalendar) {
        val paginationModel = SuggestedCalendarPaginationModel(recommendedDates, calendar)

        // This keeps the appointment that requestSuggestedPaginationCalendar reads for the next
        // page.
        fullSuggestedCalendar = fullSuggestedCalendar.copy(
                recommendedDates = paginationModel.recommendedDates,
                suggestedCalendar = paginationModel.suggestedCalendar
        )

        // As with the default calendar, the dates are pushed first so that the suggested free
        // times come from day 0.
        fetchDates()
        fetchSuggestedFreeTimes()
    }
}
