/*
 * Exposes the booking flow of BookingApi: categories, services per category, appointments,
 * recommended dates, calendars, confirmation, declining and coupons. Methods that take a coroutine
 * context and callbacks pass the API's Deferred with tokenErrorHandler to runAsync.
 * declineBooking, whose response body is not needed, uses runWithoutResultAsync instead.
 * getRecommendedDates and the two-argument getCalendar and getSuggestedCalendar return the bare
 * Deferred, leaving awaiting and error handling to the caller and bypassing tokenErrorHandler.
 * Callers choose the order of the booking steps, since nothing here keeps state between calls.
 */
package com.ralvevex.app13381.component.network.repository

import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.BookingApi
import com.ralvevex.app13381.model.booking.Appointment
import com.ralvevex.app13381.model.booking.BookingCategory
import com.ralvevex.app13381.model.booking.BookingConfirmResponse
import com.ralvevex.app13381.model.booking.RecommendedDate
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13381.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13381.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13381.model.booking.single.DefaultCalendar
import com.ralvevex.app13381.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13381.model.shop.coupon.CouponModel
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Deferred
import kotlin.coroutines.CoroutineContext

/**
 * Holds no state besides the API and the tokenErrorHandler shared by every callback-style method.
 */
class BookingRepository(
    private val bookingApi: BookingApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun declineBooking(
        referenceNumber: String,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        // Only completion is reported, so onSuccess takes no arguments.
        runWithoutResultAsync(
            bookingApi.declineBooking(referenceNumber),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun getBookingCategories(
        coroutineContext: CoroutineContext,
        onSuccess: (bookingCategories: List<BookingCategory>) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runAsync(bookingApi.bookingCategories(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getBookingServices(
        categoryId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (services: List<BookingService>) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runAsync(bookingApi.getBookingServices(categoryId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppointment(
        serviceId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (appointment: Appointment) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runAsync(bookingApi.getAppointment(serviceId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The Deferred comes straight from the API, so any request failure surfaces when the caller
     * awaits it, with no tokenErrorHandler applied.
     */
    fun getRecommendedDates(
        serviceId: Int,
        requestModel: SuggestedDatesRequestModel
    ): Deferred<List<RecommendedDate>> {
        return bookingApi.getRecommendedDates(serviceId, requestModel)
    }

    /**
     * Overload without callbacks that sends the same request as the callback version below, but
     * the caller awaits the Deferred and handles errors itself.
     */
    fun getCalendar(
        serviceId: Int,
        calendarRequestModel: CalendarRequestModel
    ): Deferred<DefaultCalendar> {
        return bookingApi.getCalendar(serviceId, calendarRequestModel)
    }

    /**
     * Same endpoint as the overload above, routed through runAsync so that tokenErrorHandler and
     * the callbacks handle the outcome.
     */
    fun getCalendar(
        serviceId: Int,
        calendarRequestModel: CalendarRequestModel,
        coroutineContext: CoroutineContext,
        onSuccess: (calendar: DefaultCalendar) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runAsync(bookingApi.getCalendar(serviceId, calendarRequestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Callback-free overload mirroring getCalendar, returning the bare Deferred without
     * tokenErrorHandler.
     */
    fun getSuggestedCalendar(
        serviceId: Int,
        calendarRequestModel: CalendarRequestModel
    ): Deferred<SuggestedCalendar> {
        return bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    /**
     * Callback version of the overload above; both send the same serviceId and
     * calendarRequestModel to the same endpoint.
     */
    fun getSuggestedCalendar(
        serviceId: Int,
        calendarRequestModel: CalendarRequestModel,
        coroutineContext: CoroutineContext,
        onSuccess: (serviceId: SuggestedCalendar) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runAsync(
            bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * Unlike declineBooking, this uses runAsync because the caller needs the
     * BookingConfirmResponse body.
     */
    fun confirmBooking(
        bookingConfirmRequestModel: BookingConfirmRequestModel,
        coroutineContext: CoroutineContext,
        onSuccess: (bookingConfirmResponse: BookingConfirmResponse) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runAsync(
            bookingApi.confirmBooking(bookingConfirmRequestModel),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * couponCode and servicesIds go to the API unchanged, an empty list included, and the
     * resulting CouponModel reaches onSuccess.
     */
    fun applyBookingCoupon(
        couponCode: String,
        servicesIds: List<Int>,
        coroutineContext: CoroutineContext,
        onSuccess: (couponModel: CouponModel) -> Unit,
        onFailed: (code: Int, message: String) -> Unit
    ) {
        runAsync(
            bookingApi.applyBookingCoupon(couponCode, servicesIds),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }
}
