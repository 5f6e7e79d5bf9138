package com.ralvevex.app13381.model.booking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A staff member with an id and optional name and image.
 */
@Parcelize
data class Staff(val id: Int, val name: String?, val image: String?) : Parcelable
