/*
 * Drives the booking calendar screen. It loads the appointment, then fetches recommended dates
 * together with either a plain calendar or a suggested calendar, depending on whether additional
 * services were given. The combined result is stored in fullCalendar or fullSuggestedCalendar, and
 * only then is the view told. Subclasses add paging and use the protected helpers to turn sessions
 * or combinations into sorted CalendarItem slots, filtered by the staff member held in
 * selectedStaffId. Helpers that read fullCalendar need a successful requestCalendar first.
 */
package com.ralvevex.app13381.fragment.booking.calendar.presenter

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.AppConfigStorage
import com.ralvevex.app13381.component.MenuConfigStorage
import com.ralvevex.app13381.component.network.repository.BookingRepository
import com.ralvevex.app13381.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13381.model.booking.Appointment
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.RecommendedDate
import com.ralvevex.app13381.model.booking.Staff
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13381.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13381.model.booking.single.DefaultCalendar
import com.ralvevex.app13381.model.booking.single.FullCalendar
import com.ralvevex.app13381.model.booking.single.Session
import com.ralvevex.app13381.model.booking.suggested.Combination
import com.ralvevex.app13381.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13381.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.util.extension.zip

import kotlinx.coroutines.Deferred

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

/**
 * An empty additionalServiceIds selects the single-service mode with a default calendar, and a
 * non-empty one selects the suggested mode. Both requestCalendar and requestPaginationCalendar
 * branch on this.
 */
abstract class BaseBookingCalendarPresenter(
        private val view: BookingCalendarContract.View,
        menuController: MenuController,
        protected val serviceId: Int,
        private val additionalServiceIds: List<Int>
) : BookingCalendarContract.Presenter() {

    companion object {
        /**
         * Sentinel meaning that no staff filter applies; applyFilterCondition then checks only the
         * time range.
         */
        const val NO_SELECTED_STAFF_ID = -1
    }

    protected val bookingRepository = menuController.bookingRepository
    protected val appConfigStorage = menuController.appConfigStorage
    protected val menuConfigStorage = menuController.menuConfigStorage

    /**
     * Assigned only in the zip success callback of createDefaultCalendarRequest. Reading it
     * earlier, for example through getDefaultFreeTimeSet, throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var fullCalendar: FullCalendar
    /**
     * Assigned only in the zip success callback of createSuggestionCalendarRequest, with the same
     * read-before-load rule as fullCalendar.
     */
    protected lateinit var fullSuggestedCalendar: FullSuggestedCalendar

    /**
     * Stays at the sentinel until the view sets a staff id; it is never reset here.
     */
    private var selectedStaffId = NO_SELECTED_STAFF_ID
    private var selectedCalendarItem: CalendarItem? = null

    override fun requestCalendar() {
        Timber.d("requestCalendar")

        if (additionalServiceIds.isEmpty()) {
            requestDefaultFullCalendar()
        } else {
            requestSuggestedFullCalendar()
        }
    }

    protected fun getRecommendedDatesRequest(
            suggestedDatesRequestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> {
        return bookingRepository.getRecommendedDates(serviceId, suggestedDatesRequestModel)
    }

    protected fun getDefaultCalendarRequest(calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> {
        return bookingRepository.getCalendar(serviceId, calendarRequestModel)
    }

    protected fun getSuggestedCalendarRequest(calendarRequestModel: CalendarRequestModel):
            Deferred<SuggestedCalendar> {
        return bookingRepository.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    override fun serverTitle(): String {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }

    override fun setSelectedStaffId(staffId: Int) {
        this.selectedStaffId = staffId
    }

    override fun getSelectedStaffId(): Int {
        return this.selectedStaffId
    }

    override fun setSelectedCalendarItem(calendarItem: CalendarItem?) {
        selectedCalendarItem = calendarItem
    }

    override fun getSelectedCalendarItem(): CalendarItem? {
        return selectedCalendarItem
    }

    /**
     * Accepts a time range whose end is not before its start; when a staff member is selected,
     * the staff id must match as well.
     */
    protected fun applyFilterCondition(
        staffId: Int, startTime: LocalDateTime, endTime: LocalDateTime): Boolean {
        // With staff 5 selected, a 10:00–10:00 range for staff 5 passes but the same range for
        // staff 6 fails. With no selection, both pass. A range whose end is before its start fails
        // in both cases.
        return if (getSelectedStaffId() != NO_SELECTED_STAFF_ID) {
            (endTime.isAfter(startTime) || endTime.isEqual(startTime))
                && staffId == getSelectedStaffId()
        } else {
            endTime.isAfter(startTime) || endTime.isEqual(startTime)
        }
    }

    protected fun isFreeDateTimeExists(items: List<CalendarItem>, time: LocalDateTime): Boolean {
        if (items.isEmpty())
            return false

        // Only the first time of each item is compared, so every item must have at least one time
        // or first() throws.
        return items.any { it.times.first().isEqual(time) }
    }

    protected fun isFreeTimeExists(items: List<CalendarItem>, time: LocalTime): Boolean {
        if (items.isEmpty())
            return false

        // Compares only the time of day, so a slot on any date with the same clock time matches.
        return items.any { it.times.first().toLocalTime().isEqual(time) }
    }

    protected fun isDaysEquals(first: LocalDateTime, second: LocalDateTime): Boolean {
        // True for the same calendar day whatever the time, e.g. 2 March 09:00 and 2 March 18:30.
        return (first.year == second.year) && (first.monthOfYear == second.monthOfYear)
                && (first.dayOfMonth == second.dayOfMonth)
    }

    override fun requestPaginationCalendar() {
        if (additionalServiceIds.isEmpty()) {
            requestDefaultPaginationCalendar()
        } else {
            requestSuggestedPaginationCalendar()
        }
    }

    abstract fun requestDefaultPaginationCalendar()

    abstract fun requestSuggestedPaginationCalendar()

    private fun requestDefaultFullCalendar() {
        // The appointment is fetched first because its group flag goes into both follow-up
        // requests. Errors at any stage go to view::onRequestError.
        bookingRepository.getAppointment(serviceId, coroutineContext, { createDefaultCalendarRequest(it) },
                view::onRequestError)
    }

    private fun createDefaultCalendarRequest(appointment: Appointment) {
        // The window runs from now to one month ahead. Each now() call is taken separately, so the
        // two models' start times can differ slightly.
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds,
            LocalDateTime.now(), appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(),
            LocalDateTime.now().plusMonths(1), additionalServiceIds,
            appointment.isGroupAppointment)
        // zip waits for both deferred requests. Pair first is the recommended dates and second is
        // the calendar. The model is stored before the view is notified, so view callbacks can
        // already use the slot helpers.
        zip(coroutineContext, getRecommendedDatesRequest(suggestedDatesRequestModel),
                getDefaultCalendarRequest(calendarRequestModel), {
            this@BaseBookingCalendarPresenter.fullCalendar =
                createFullCalendarModel(appointment, it.first, it.second)
            view.onRequestDefaultFullCalendarSuccess(this@BaseBookingCalendarPresenter.fullCalendar)
        }, view::onRequestError)
    }

    private fun createFullCalendarModel(appointment: Appointment,
                                        recommendedDates: List<RecommendedDate>, calendar: DefaultCalendar): FullCalendar {
        return FullCalendar(appointment, recommendedDates, calendar)
    }

    protected fun getDefaultFreeTimeSet(sessions: List<Session>): List<CalendarItem> {
        // Used with minusMinutes, so the duration is in minutes.
        val serviceDuration = fullCalendar.appointment.serviceDuration
        // Move the end time back by the service duration, so it becomes the last possible start time
        val validSessionList = sessions.map {
            // Example: a 09:00–12:00 session with a 60-minute service becomes 09:00–11:00, so
            // 11:00 is the last start that still ends by 12:00.
            val startTime = it.endTime.minusMinutes(serviceDuration)
            it.copy(endTime = startTime) }
        val filteredList = validSessionList
                .filter { applyFilterCondition(it.staff.id, it.startTime, it.endTime) }
        return filteredList
                .flatMap { fillDefaultFreeTimeListBySession(it) }.sortedBy { it.times.first() }
    }

    private fun fillDefaultFreeTimeListBySession(session: Session): List<CalendarItem> {
        val result = mutableListOf<CalendarItem>()
        // Step between slot starts in minutes. It must be positive, or the loop below never
        // advances.
        val bookingInterval = appConfigStorage.bookingConfig.bookingInterval
        var sessionStartTime = session.startTime
        // The end is inclusive. From 09:00 to 11:00 with a 30-minute step this yields 09:00,
        // 09:30, 10:00, 10:30 and 11:00, five items.
        while (sessionStartTime <= session.endTime) {
            val staffList = listOf(session.staff)
            val serviceList = listOf(session.service)
            val dateTimeList = listOf(sessionStartTime)
            // Each default slot holds exactly one staff, one service and one start time.
            val calendarItem = CalendarItem(
                staffList, serviceList, dateTimeList, true)
            result.add(calendarItem)
            sessionStartTime = sessionStartTime.plusMinutes(bookingInterval)
        }
        return result
    }

    private fun requestSuggestedFullCalendar() {
        bookingRepository.getAppointment(serviceId, coroutineContext, { createSuggestionCalendarRequest(it) },
                view::onRequestError)
    }

    private fun createSuggestionCalendarRequest(appointment: Appointment) {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds,
            LocalDateTime.now(), appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(),
            LocalDateTime.now().plusMonths(1), additionalServiceIds,
            appointment.isGroupAppointment)
        zip(coroutineContext, getRecommendedDatesRequest(suggestedDatesRequestModel),
                getSuggestedCalendarRequest(calendarRequestModel), {
            // Mirrors the default path: the model is stored first, then the view is notified with
            // the same instance.
            this@BaseBookingCalendarPresenter.fullSuggestedCalendar =
                createFullSuggestedCalendarModel(appointment, it.first, it.second)
            view.onRequestSuggestedFullCalendarSuccess(this@BaseBookingCalendarPresenter.fullSuggestedCalendar)
        }, view::onRequestError)
    }

    private fun createFullSuggestedCalendarModel(appointment: Appointment,
                                                 recommendedDates: List<RecommendedDate>, calendar: SuggestedCalendar):
            FullSuggestedCalendar {
        return FullSuggestedCalendar(appointment, recommendedDates, calendar)
    }

    protected fun getSuggestedTimeSet(combinations: List<Combination>): List<CalendarItem> {
        return combinations
                .flatMap { fillSuggestedFreeTimeListByCombination(it) }
                .distinctBy { it.times.first() }.sortedBy { it.times.first() }
    }

    private fun fillSuggestedFreeTimeListByCombination(combination: Combination): List<CalendarItem> {
        val result = mutableListOf<CalendarItem>()
        // result is still empty here, so isFreeDateTimeExists returns false and one item is always
        // built. Duplicates across combinations are removed later in getSuggestedTimeSet.
        if (!isFreeDateTimeExists(result, combination.startTime)) {
            val staffList = mutableListOf<Staff>()
            val serviceList = mutableListOf<BookingService>()
            val dateTimeList = mutableListOf<LocalDateTime>()
            staffList.add(combination.staff)
            serviceList.add(combination.service)
            dateTimeList.add(combination.startTime)
            // The three lists stay index-aligned: index 0 is the main service, followed by each
            // nested combination in order, so position i of staff, service and time describe the
            // same booking part.
            combination.combinations.forEach {
                staffList.add(it.staff)
                serviceList.add(it.service)
                dateTimeList.add(it.startTime)
            }
            val calendarItem = CalendarItem(staffList, serviceList, dateTimeList, true)
            result.add(calendarItem)
        }
        return result
    }
}
