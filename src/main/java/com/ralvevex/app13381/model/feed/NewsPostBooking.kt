package com.ralvevex.app13381.model.feed

import android.os.Parcelable
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service shown in the feed; duration in minutes.
 */
@Parcelize
data class NewsPostBooking(val appointmentId: Int? = null,
                           val description: String? = null,
                           val imageName: String? = null,
                           val duration: Int? = null,
                           val prices: List<Price>? = null,
                           val isDeleted: Boolean? = null) : Parcelable
