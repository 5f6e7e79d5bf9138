/*
 * Pairs the details presenter, which loads an event, toggles attendance, shares it and supplies a
 * title, with the view callbacks it reports to. The view also acts as a swipe-refresh listener and
 * drawer-option handler. Both arguments of onRequestError may be null.
 */
package com.ralvevex.app13381.fragment.events.details

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.event.Event

interface EventDetailsContract {

    abstract class Presenter : BasePresenter() {

        abstract fun loadEventDetails(eventId: Long)
        abstract fun onEventAttendClicked()
        abstract fun shareEvent(fragment: Fragment, event: Event)
        abstract fun serverTitle(): String?
        abstract fun onPause()
    }

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onLoadEventSuccess(event: Event)
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun onSubscribeSuccess()
        fun onUnSubscribeSuccess()
    }
}
