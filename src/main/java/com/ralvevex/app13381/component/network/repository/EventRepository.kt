/*
 * Exposes EventApi in two styles. Callback methods hand the request, the caller's coroutine
 * context, both callbacks and the shared tokenErrorHandler to runAsync, or to
 * runWithoutResultAsync for subscribe and unsubscribe. Two overloads return EventApi's Deferred
 * directly, so the caller must await it, and nothing on that path touches tokenErrorHandler. No
 * state is kept between calls.
 */
package com.ralvevex.app13381.component.network.repository

import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.EventApi
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.event.EventCalendarItem
import com.ralvevex.app13381.model.event.EventsResponseModel
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

/**
 * Holds only the injected EventApi and TokenErrorHandler, which are shared by every callback
 * method.
 */
class EventRepository(
    private val eventApi: EventApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * The nullable eventId is forwarded unchanged, so EventApi decides what null means. The whole
     * response arrives as one EventsResponseModel.
     */
    fun getEvents(
        eventId: Long?,
        coroutineContext: CoroutineContext,
        onSuccess: (EventsResponseModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = eventApi.getEvents(eventId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * onSuccess gets no payload, since runWithoutResultAsync is used.
     */
    fun subscribeEvent(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(
            request = eventApi.subscribeEvent(eventId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Mirrors subscribeEvent. Nothing here tracks subscription state, so repeated calls send
     * repeated requests.
     */
    fun unSubscribeEvent(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(
            request = eventApi.unSubscribeEvent(eventId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Fetches one Event by its non-null id.
     */
    fun getEventDetails(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (Event) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = eventApi.getEventDetails(eventId),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Returns EventApi's Deferred as is. The caller must await it and handle any exception itself,
     * because neither runAsync nor tokenErrorHandler is involved.
     */
    fun getEventByDate(
        timeInMillis: Long
    ): Deferred<List<Event>> {
        return eventApi.getEventsByDate(timeInMillis)
    }

    /**
     * Same endpoint as the Deferred overload above, but routed through runAsync with the callbacks
     * and tokenErrorHandler.
     */
    fun getEventByDate(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (List<Event>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = eventApi.getEventsByDate(timeInMillis),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    /**
     * Like the other Deferred overload: the result goes straight to the caller, with no callbacks
     * or token-error handling.
     */
    fun getEventsCalendar(
        timeInMillis: Long
    ): Deferred<List<EventCalendarItem>> {
        return eventApi.getEventsCalendar(timeInMillis)
    }

    /**
     * Callback twin of the overload above; the calendar items reach onSuccess as a List.
     */
    fun getEventsCalendar(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (List<EventCalendarItem>) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        runAsync(
            request = eventApi.getEventsCalendar(timeInMillis),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess,
            onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }
}
