package com.ralvevex.app13381.model.feedback

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One choice of a radio-button question.
 */
@Parcelize
data class RadioButtonModel(val id: Int = 0, val text: String? = null) : Parcelable
