/*
 * Declares the Retrofit calls behind the booking flow: categories, the services in a category, one
 * appointment with its calendars and date suggestions, and finally confirming, declining or
 * discounting a booking. The appointment id travels in the path for the calendar calls, while
 * request details go in a JSON body converted from the request models.
 */
package com.ralvevex.app13381.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {

    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    /**
     * categoryId is non-null, so every request carries it in the query string.
     */
    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") categoryId: Int): Deferred<List<BookingService>>

    /**
     * The Kotlin parameter is called serviceId but fills the appointmentId path segment, and the
     * same holds for the three calendar calls below.
     */
    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") serviceId: Int): Deferred<Appointment>

    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(@Path("appointmentId") serviceId: Int,
                    @Body calendarRequestModel: CalendarRequestModel) : Deferred<DefaultCalendar>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(@Path("appointmentId") serviceId: Int,
                            @Body suggestedDatesRequestModel: SuggestedDatesRequestModel) : Deferred<List<RecommendedDate>>

    /**
     * Takes the same CalendarRequestModel body as getCalendar but posts to the suggested sub-path
     * and decodes a SuggestedCalendar instead of a DefaultCalendar.
     */
    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(@Path("appointmentId") serviceId: Int,
                    @Body calendarRequestModel: CalendarRequestModel) : Deferred<SuggestedCalendar>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(@Body bookingConfirmRequestModel: BookingConfirmRequestModel) : Deferred<BookingConfirmResponse>

    /**
     * referenceNumber is a string path segment, so Retrofit URL-encodes any reserved characters
     * before sending the DELETE.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(@Path("referenceNumber") referenceNumber: String) : Deferred<ResponseBody>

    /**
     * The coupon code goes in the query while the selected service ids are serialized as a JSON
     * array body, so ids 3 and 7 are posted as [3,7].
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(@Query("couponCode") couponCode: String,
                           @Body servicesIds: List<Int>?) : Deferred<CouponModel>

}
