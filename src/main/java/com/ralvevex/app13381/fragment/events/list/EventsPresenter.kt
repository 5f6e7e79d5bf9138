/*
 * Loads the events list in pages from the event repository and relays results, attend toggles and
 * errors to the view. loadEvents fetches the first page with no cursor. loadMoreEvents passes the
 * id of the last event seen so far. Both page loads record paging state through findLastItemId,
 * and shouldLoadMore reads that state, so callers should check shouldLoadMore before
 * loadMoreEvents. shareEvent keeps the ShareHelper it creates so that onPause can cancel its task.
 */
package com.ralvevex.app13381.fragment.events.list

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.event.EventsResponseModel
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.tool.ShareMessageBuilder
import com.ralvevex.app13381.util.ShareHelper

import timber.log.Timber

class EventsPresenter(private val view: EventsContract.View,
                      private val menuController: MenuController) : EventsContract.Presenter() {

    private val eventRepository = menuController.eventRepository
    /**
     * Cursor for the next page: the id of the last event in the most recent non-empty page, or
     * null before any load.
     */
    private var lastEventId: Long? = null
    private var shareHelper: ShareHelper? = null
    /**
     * True from the start of a page request until its callback runs.
     */
    private var isLoading = false
    /**
     * Copied from the most recent response's isLast flag.
     */
    private var isLast = false


    override fun serverTitle(): String
            = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)

    override fun loadEvents() {
        Timber.d("loadEvents")
        // Marks a request in flight, so shouldLoadMore returns false until a callback clears the
        // flag.
        isLoading = true
        // eventId null requests the first page; if the response has items, its last id replaces
        // any earlier cursor.
        eventRepository.getEvents(eventId = null,
                coroutineContext = coroutineContext,
                onSuccess = { response ->
                    findLastItemId(response)
                    view.onGetEventsSuccess(response)
                },
                onFailed = { errorId, serverMessage ->
                    isLoading = false
                    view::onRequestError.invoke(errorId, serverMessage)
                }
        )
    }


    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")
        isLoading = true
        // Uses the cursor from the previous response; if that page ended with event id 42, this
        // passes 42 as eventId.
        eventRepository.getEvents(eventId = this.lastEventId,
                coroutineContext = coroutineContext,
                onSuccess = { response ->
                    findLastItemId(response)
                    view.onLoadMoreEventsSuccess(response)
                },
                onFailed = { errorId, serverMessage ->
                    isLoading = false
                    view::onRequestError.invoke(errorId, serverMessage)
                }
        )
    }

    private fun findLastItemId(response: EventsResponseModel) {
        // Clears the in-flight flag before the caller's view callback runs.
        isLoading = false
        this.isLast = response.isLast
        // An empty page keeps the previous last id
        takeIf { response.data.isNotEmpty() }?.let { lastEventId = response.data.last().id }
    }

    /**
     * With isLast false and no request pending this returns true; while loading, or once isLast is
     * true, it returns false.
     */
    override fun shouldLoadMore(): Boolean
            = !isLast && !isLoading

    /**
     * Attend requests leave isLoading untouched, so shouldLoadMore ignores them.
     */
    private fun subscribeEvent(eventId: Long) {
        eventRepository.subscribeEvent(eventId,
                coroutineContext = coroutineContext,
                onSuccess = { view.updateEvent(eventId) },
                onFailed = view::onRequestError
        )
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(eventId,
                coroutineContext = coroutineContext,
                onSuccess = { view.updateEvent(eventId) },
                onFailed = view::onRequestError
        )
    }

    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe) subscribeEvent(eventId) else unSubscribeEvent(eventId)
    }

    override fun onPause() {
        // Does nothing until shareEvent has run, because shareHelper starts as null.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // fragment.context!! throws if the fragment has no context, so call this only while the
        // fragment is attached.
        val message = ShareMessageBuilder.createShareEventMessage(fragment.context!!,
                menuController.appConfigStorage.appSettings.shareConfig, event)
        // Replaces any earlier helper, so onPause cancels only the most recent share task.
        shareHelper = ShareHelper(fragment, message, null, null, menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }
}
