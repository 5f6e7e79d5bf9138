package com.ralvevex.app13381.model.booking.bookingservice

import android.os.Parcelable
import com.ralvevex.app13381.model.booking.AdditionalService
import com.ralvevex.app13381.model.shop.coupon.Discount
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service (GET v2/appointments). prices and deposits hold one entry per currency;
 * couponDiscounts is set on the client when a booking coupon applies to this service. duration is
 * in minutes.
 */
@Parcelize
data class BookingService(val id: Int,
                          val title: String,
                          val description: String,
                          val image: String?,
                          val duration: Int,
                          val isGroupAppointment: Boolean,
                          val prices: List<Price>,
                          val deposits: List<Price>,
                          val additionalServices: List<AdditionalService>,
                          var couponDiscounts: List<Discount>? = null) : Parcelable
