package com.ralvevex.app13381.model.file.mediasize

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Pixel size of an image or video.
 */
@Parcelize
data class MediaSize(val width: Int = 0, val height: Int = 0) : Parcelable
