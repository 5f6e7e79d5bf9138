/*
 * Loads one event by id through the event repository, caches it, and passes success or failure
 * back to the view. The attend click reads the cached subscription flag to choose between the
 * subscribe and unsubscribe calls. Each successful call flips that cached copy, so the next click
 * makes the opposite call. A successful load must come first, because the event field is lateinit
 * and the attend click reads it. Sharing builds a message and keeps the share helper so that
 * onPause can cancel its task.
 */
package com.ralvevex.app13381.fragment.events.details

import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.EventRepository
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.tool.ShareMessageBuilder
import com.ralvevex.app13381.util.ShareHelper
import timber.log.Timber

class EventDetailsPresenter(private val view: EventDetailsContract.View,
                            private val menuController: MenuController) :
        EventDetailsContract.Presenter() {

    /**
     * Assigned only in the load success callback; reading it earlier, for example on an early
     * attend click, throws because the lateinit is still unset.
     */
    private lateinit var event: Event
    private val eventRepository: EventRepository = menuController.eventRepository
    private var shareHelper: ShareHelper? = null
    /**
     * Stays -1 until loadEventDetails runs; subscribe and unsubscribe send this id, not an id
     * taken from the cached event.
     */
    private var eventId: Long = NO_EVENT_ID

    companion object {
        private const val NO_EVENT_ID = -1L
    }

    override fun serverTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails")
        this.eventId = eventId
        eventRepository.getEventDetails(eventId, coroutineContext,
                { eventItem -> event = eventItem; view.onLoadEventSuccess(eventItem) },
                view::onRequestError)
    }

    override fun onEventAttendClicked() {
        // Decides from the local copy rather than refetching, so a second click after a success
        // makes the opposite request.
        if (!event.isSubscribed) {
            subscribe()
        } else {
            unSubscribe()
        }
    }

    private fun subscribe() {
        Timber.d("subscribe")
        eventRepository.subscribeEvent(eventId, coroutineContext,
                {
                    // Both flags are inverted, not set: isSubscribed false with canSubscribe true
                    // becomes true and false. On error the copy is left unchanged.
                    event = event.copy(
                            canSubscribe = !event.canSubscribe,
                            isSubscribed = !event.isSubscribed
                    )
                    view.onSubscribeSuccess()
                },
                view::onRequestError)
    }

    private fun unSubscribe() {
        Timber.d("unSubscribe")
        eventRepository.unSubscribeEvent(eventId, coroutineContext,
                {
                    event = event.copy(
                            canSubscribe = !event.canSubscribe,
                            isSubscribed = !event.isSubscribed
                    )
                    view.onUnSubscribeSuccess()
                },
                view::onRequestError)
    }

    override fun onPause() {
        // The helper exists only after a share, so the safe call does nothing if the user never
        // shared.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        val context: Context = fragment.context!!
        val shareMessage = ShareMessageBuilder.createShareEventMessage(context,
                menuController.appConfigStorage.appSettings.shareConfig,
                event
        )
        // Replaces any earlier helper, so onPause cancels only the most recent share task.
        shareHelper = ShareHelper(fragment, shareMessage, null,
                null, menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }
}
