package com.ralvevex.app13381.model.file.attachmentmodel

import android.net.Uri
import android.os.Parcelable
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.UploadedFileModel
import kotlinx.android.parcel.Parcelize

/**
 * A file picked on the device; uploadedFile is set once the server has stored it.
 */
@Parcelize
class AttachmentModel(val attachmentUri: Uri,
                      val type: ServerAttachmentType,
                      var isUploading: Boolean = false,
                      var uploadedFile: UploadedFileModel? = null) : Parcelable {
    val fileUri: Uri
        get() = attachmentUri
}

fun AttachmentModel.isUploadedFileExists() = uploadedFile != null
