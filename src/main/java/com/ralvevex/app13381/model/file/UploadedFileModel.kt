package com.ralvevex.app13381.model.file

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Server answer to an upload: the stored name, its preview and the original file name.
 */
@Parcelize
data class UploadedFileModel(val fileName: String? = null,
                             val thumbnail: String? = null,
                             val displayName: String? = null) : Parcelable
