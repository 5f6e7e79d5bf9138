/*
 * A gallery album with its cover image name and item count; every field defaults to zero or null.
 */
package com.ralvevex.app13381.model.gallery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Album(val id: Int = 0,
                 val name: String? = null,
                 val imageName: String? = null,
                 val itemsCount: Int = 0) : Parcelable
