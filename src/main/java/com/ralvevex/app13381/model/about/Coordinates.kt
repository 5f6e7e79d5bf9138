/*
 * A latitude and longitude pair that can be passed in a Parcel.
 */
package com.ralvevex.app13381.model.about

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinates(val latitude: Double, val longitude: Double) : Parcelable
