/*
 * Defines the two sides of the events list screen. The View receives list pages, single-event
 * updates and errors. The Presenter loads pages, toggles attendance and shares events. The View is
 * also the swipe-refresh listener and every adapter click listener, so refreshes and item taps
 * land on it.
 */
package com.ralvevex.app13381.fragment.events.list

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.event.EventsResponseModel
import com.ralvevex.app13381.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener,
            BaseEventAdapter.OnEventItemClickListener,
            BaseEventAdapter.OnEventShareItemClickListener,
            BaseEventAdapter.OnEventAttendItemClickListener,
            BaseEventAdapter.OnEventLocationClickListener,
            OnDrawerOptionEnabled {

        fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel)

        /**
         * EventsPresenter calls this only from loadMoreEvents, for pages after the first.
         */
        fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel)

        fun updateEvent(eventId: Long)

        /**
         * Both arguments are nullable, so implementations must cope with a missing error id or
         * message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun serverTitle(): String

        abstract fun loadEvents()

        abstract fun loadMoreEvents()

        /**
         * Gates further paging; EventsPresenter returns false while a page request is pending or
         * after the last page.
         */
        abstract fun shouldLoadMore(): Boolean

        /**
         * isSubscribe picks between subscribing and unsubscribing for eventId.
         */
        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)

        abstract fun shareEvent(fragment: Fragment, event: Event)

        /**
         * Lets the presenter cancel work tied to the screen when it pauses.
         */
        abstract fun onPause()
    }
}
