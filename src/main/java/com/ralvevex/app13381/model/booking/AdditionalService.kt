package com.ralvevex.app13381.model.booking

import android.os.Parcelable
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * An extra that can be booked together with a service; duration is in minutes.
 */
@Parcelize
data class AdditionalService(val id: Int,
                             val name: String?,
                             val image: String?,
                             val duration: Int,
                             val prices: List<Price>) : Parcelable
