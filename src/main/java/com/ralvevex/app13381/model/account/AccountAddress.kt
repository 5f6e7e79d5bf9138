/*
 * A parcelable address whose fields are all mutable and optional, so an empty instance is valid.
 */
package com.ralvevex.app13381.model.account

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountAddress(var address: String? = null,
                          var city: String? = null,
                          var country: String? = null,
                          var zipCode: String? = null) : Parcelable
