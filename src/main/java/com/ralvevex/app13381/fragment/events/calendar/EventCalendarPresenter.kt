/*
 * Forwards each load request to the event repository taken from the menu controller and runs it in
 * the presenter's coroutineContext. Results go back to the view, and failures go to
 * onLoadEventsError.
 */
package com.ralvevex.app13381.fragment.events.calendar

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.util.extension.zip

class EventCalendarPresenter(private val view: EventCalendarContract.View,
                             menuController: MenuController)
    : EventCalendarContract.Presenter() {

    private val eventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        // zip runs both requests for the same timestamp and delivers one pair: first holds the
        // calendar items and second holds the day's events. Items whose isEventsExists is false
        // are dropped.
        zip(coroutineContext,
                eventRepository.getEventsCalendar(timeInMillis),
                eventRepository.getEventByDate(timeInMillis),
                { response ->
                    view.onLoadEventsCalendarSuccess(response.first.filter { it.isEventsExists })
                    view.onLoadEventsSuccess(response.second)
                },
                view::onLoadEventsError)
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        // Applies the same isEventsExists filter as the full load, but without fetching the day's
        // events.
        eventRepository.getEventsCalendar(timeInMillis, coroutineContext,
                { response -> view.onLoadEventsCalendarSuccess(response.filter { it.isEventsExists }) },
                view::onLoadEventsError)
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        eventRepository.getEventByDate(timeInMillis, coroutineContext, view::onLoadEventsSuccess, view::onLoadEventsError)
    }
}
