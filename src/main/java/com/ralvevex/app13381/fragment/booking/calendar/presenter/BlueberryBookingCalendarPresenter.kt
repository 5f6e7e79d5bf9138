package com.ralvevex.app13381.fragment.booking.calendar.presenter

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13381.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13381.model.booking.single.Session
import com.ralvevex.app13381.model.booking.suggested.Combination
import com.ralvevex.app13381.util.extension.zip

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * Blueberry shows the month as a grid: one column per day, one row per time of day at which a
 * slot is free somewhere in the loaded days. Each cell is that day's free slot at that time, or a
 * busy cell. Scrolling to the last day appends the next month.
 */
class BlueberryBookingCalendarPresenter(private val view: BookingCalendarContract.BlueberryView,
                                        menuController: MenuController,
                                        serviceId: Int,
                                        private val additionalServiceIds: List<Int>) :
        BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    private val isSuggested = additionalServiceIds.isNotEmpty()

    private val sessionsByDay = mutableListOf<Pair<LocalDateTime, List<Session>>>()
    private val combinationsByDay = mutableListOf<Pair<LocalDateTime, List<Combination>>>()
    private var times: List<LocalTime> = emptyList()

    /**
     * End of the loaded range; the first load covers one month from now.
     */
    private var loadedUntil = LocalDateTime.now().plusMonths(1)
    private var isPaginationLoading = false
    private var scrollToStart = false

    override fun fetchCurrentMonth() {
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asShortText)
    }

    /**
     * Runs first after a full load: takes the loaded days and sends the grid rows.
     */
    override fun fetchTimes() {
        sessionsByDay.clear()
        combinationsByDay.clear()
        if (isSuggested) {
            fullSuggestedCalendar.suggestedCalendar.days.mapTo(combinationsByDay) { it.date to it.combinations }
        } else {
            fullCalendar.calendar.days.mapTo(sessionsByDay) { it.date to it.sessions }
        }
        loadedUntil = LocalDateTime.now().plusMonths(1)
        times = freeItemsByDay(0).flatMap { it.second }.map { it.times.first().toLocalTime() }.distinct().sorted()
        // The grid needs at least one row; with nothing free every cell of it is busy.
        if (times.isEmpty()) times = listOf(LocalTime.MIDNIGHT)
        view.setTimes(times)
    }

    override fun fetchDates() {
        scrollToStart = true
        view.setMonthDates(if (isSuggested) combinationsByDay.map { it.first } else sessionsByDay.map { it.first })
    }

    override fun fetchDefaultFreeTimes() = showGrid()

    override fun fetchSuggestedFreeTimes() = showGrid()

    /**
     * A full load, or new rows, scroll the grid back to its start; a staff change redraws it in place.
     */
    private fun showGrid() {
        var rows = freeItemsByDay(0).flatMap { it.second }.map { it.times.first().toLocalTime() }.distinct().sorted()
        if (rows.isEmpty()) rows = listOf(LocalTime.MIDNIGHT)
        if (rows != times) {
            times = rows
            // setTimes builds a new grid, which starts at its first column, so the dates go back with it.
            view.setTimes(times)
            scrollToStart = true
        }
        val grid = buildGrid(freeItemsByDay(0))
        if (scrollToStart) view.setCalendarItems(grid) else view.setCalendarItemsWithoutScroll(grid)
        scrollToStart = false
    }

    /**
     * Appends the month after the loaded range. The recommended dates of the first month stay
     * shown, so only the calendar part of the answer is used. Days already loaded are skipped.
     */
    override fun requestDefaultPaginationCalendar() {
        if (isPaginationLoading || sessionsByDay.isEmpty()) return
        isPaginationLoading = true
        val appointment = fullCalendar.appointment
        val from = loadedUntil
        val to = from.plusMonths(1)
        zip(coroutineContext,
                getRecommendedDatesRequest(SuggestedDatesRequestModel(additionalServiceIds, from, appointment.isGroupAppointment)),
                getDefaultCalendarRequest(CalendarRequestModel(from, to, additionalServiceIds, appointment.isGroupAppointment)),
                {
                    val start = sessionsByDay.size
                    it.second.days.filter { day -> sessionsByDay.none { loaded -> isDaysEquals(loaded.first, day.date) } }
                            .mapTo(sessionsByDay) { day -> day.date to day.sessions }
                    onNextMonthLoaded(start, to)
                }, ::onNextMonthError)
    }

    override fun requestSuggestedPaginationCalendar() {
        if (isPaginationLoading || combinationsByDay.isEmpty()) return
        isPaginationLoading = true
        val appointment = fullSuggestedCalendar.appointment
        val from = loadedUntil
        val to = from.plusMonths(1)
        zip(coroutineContext,
                getRecommendedDatesRequest(SuggestedDatesRequestModel(additionalServiceIds, from, appointment.isGroupAppointment)),
                getSuggestedCalendarRequest(CalendarRequestModel(from, to, additionalServiceIds, appointment.isGroupAppointment)),
                {
                    val start = combinationsByDay.size
                    it.second.days.filter { day -> combinationsByDay.none { loaded -> isDaysEquals(loaded.first, day.date) } }
                            .mapTo(combinationsByDay) { day -> day.date to day.combinations }
                    onNextMonthLoaded(start, to)
                }, ::onNextMonthError)
    }

    private fun onNextMonthLoaded(firstNewDay: Int, newLoadedUntil: LocalDateTime) {
        isPaginationLoading = false
        loadedUntil = newLoadedUntil
        val newDays = freeItemsByDay(firstNewDay)
        if (newDays.isNotEmpty()) {
            view.addMonthDates(newDays.map { it.first })
            if (newDays.all { day -> day.second.all { it.times.first().toLocalTime() in times } }) view.addCalendarItems(buildGrid(newDays))
            else showGrid()
        }
    }

    private fun onNextMonthError(errorCode: Int?, errorMsg: String?) {
        isPaginationLoading = false
        view.onRequestError(errorCode, errorMsg)
    }

    /**
     * Free slots of each loaded day from the given one on; default slots follow the selected
     * staff.
     */
    private fun freeItemsByDay(from: Int): List<Pair<LocalDateTime, List<CalendarItem>>> =
            if (isSuggested) combinationsByDay.drop(from).map { it.first to getSuggestedTimeSet(it.second) }
            else sessionsByDay.drop(from).map { it.first to getDefaultFreeTimeSet(it.second) }

    /**
     * Column by column, as the horizontal grid lays its cells out.
     */
    private fun buildGrid(days: List<Pair<LocalDateTime, List<CalendarItem>>>): List<CalendarItem> =
            days.flatMap { (date, freeItems) ->
                times.map { time ->
                    freeItems.firstOrNull { it.times.first().toLocalTime() == time }
                            ?: CalendarItem(emptyList(), emptyList(), listOf(date.toLocalDate().toLocalDateTime(time)), false)
                }
            }
}
