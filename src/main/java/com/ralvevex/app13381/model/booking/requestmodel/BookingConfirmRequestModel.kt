package com.ralvevex.app13381.model.booking.requestmodel

import com.ralvevex.app13381.model.booking.AppointmentType
import com.ralvevex.app13381.model.booking.payment.BookingPaymentInfo

/**
 * Body of POST v2/bookings/CreateBookingsWithInfo.
 */
data class BookingConfirmRequestModel(val appointmentType: AppointmentType,
                                      val comment: String,
                                      val coupon: String?,
                                      val paymentInfo: BookingPaymentInfo,
                                      val items: List<BookingConfirmModel>)
