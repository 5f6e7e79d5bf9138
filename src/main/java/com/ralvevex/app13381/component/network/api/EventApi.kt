/*
 * Declares the Retrofit calls for app events: a general event list, events by month or by date,
 * one event's details, and subscribing or unsubscribing.
 */
package com.ralvevex.app13381.component.network.api

import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.event.EventCalendarItem
import com.ralvevex.app13381.model.event.EventsResponseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {
    /**
     * eventId defaults to null, in which case Retrofit omits appEventId and requests plain
     * AppEvent.
     */
    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long? = null) : Deferred<EventsResponseModel>

    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long) : Deferred<List<EventCalendarItem>>

    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long) : Deferred<List<Event>>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long) : Deferred<Event>

    /**
     * Subscription changes use GET, so they send no body and the path id is the only input.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") id: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") id: Long): Deferred<ResponseBody>
}
