package com.ralvevex.app13381.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Link preview read from a page's og: tags.
 */
@Parcelize
data class OpenGraph(val title: String?, val description: String?, val image: String?, val url: String?) : Parcelable
