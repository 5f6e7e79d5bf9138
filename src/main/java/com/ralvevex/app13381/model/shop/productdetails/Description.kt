package com.ralvevex.app13381.model.shop.productdetails

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One titled paragraph of a product description.
 */
@Parcelize
data class Description(val title: String? = null, val text: String? = null) : Parcelable
