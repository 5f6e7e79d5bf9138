package com.ralvevex.app13381.model.event

import android.os.Parcelable
import com.ralvevex.app13381.model.Location
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * An app event; endDate is null for events without a set end.
 */
@Parcelize
data class Event(val id: Long,
                 val name: String?,
                 val description: String?,
                 val image: String?,
                 val startDate: LocalDateTime,
                 val endDate: LocalDateTime?,
                 val location: Location,
                 val isSubscribed: Boolean,
                 val canSubscribe: Boolean) : Parcelable
