/*
 * Defines the presenter and view roles for the event calendar. The presenter loads data for a
 * millisecond timestamp. The view receives a day's events, calendar items, or an error whose id
 * and message may each be null. The view also serves as the list item click listener and as a
 * drawer option.
 */
package com.ralvevex.app13381.fragment.events.calendar

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.event.EventCalendarItem
import com.ralvevex.app13381.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {
    abstract class Presenter : BasePresenter() {
        abstract fun loadEventsByDate(timeInMillis: Long)
        abstract fun loadEventsCalendar(timeInMillis: Long)
        abstract fun loadEventsFullCalendar(timeInMillis: Long)
    }

    interface View : EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener,
            OnDrawerOptionEnabled {
        fun onLoadEventsSuccess(events: List<Event>)
        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
    }
}
