package com.ralvevex.app13381.model.chat

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A recipient of a new conversation; the admin is sent with a null id.
 */
@Parcelize
data class Member(val id: Int?, val memberType: MemberType) : Parcelable
