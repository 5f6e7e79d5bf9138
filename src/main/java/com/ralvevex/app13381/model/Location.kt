/*
 * A parcelable address with its coordinates; id defaults to 0 when not given.
 */
package com.ralvevex.app13381.model

import android.os.Parcelable
import com.ralvevex.app13381.model.about.Coordinates
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(val address: String, val coordinates: Coordinates, val id: Int = 0) : Parcelable
