package com.ralvevex.app13381.model.booking

import android.os.Parcelable
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A bookable slot. staffs, services and times are parallel: index i is one booked service, with
 * its staff member and start time.
 */
@Parcelize
data class CalendarItem(val staffs: List<Staff>,
                        val services: List<BookingService>,
                        val times: List<LocalDateTime>,
                        val isFree: Boolean) : Parcelable
