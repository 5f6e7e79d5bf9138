package com.ralvevex.app13381.model.file.geekFile

import android.os.Parcelable
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.mediasize.MediaSize
import kotlinx.android.parcel.Parcelize

/**
 * A product or page file. imageName is the image, or the preview of a video; videoName the
 * uploaded video; url the link of a hosted (YouTube, Youku) video. imageName is a field with an
 * explicit getter, since callers read it both ways.
 */
@Parcelize
data class GeekFile(val type: ServerAttachmentType = ServerAttachmentType.IMAGE,
                    @JvmField val imageName: String? = null,
                    val videoName: String? = null,
                    val url: String? = null,
                    val mediaSize: MediaSize? = null) : Parcelable {

    fun getImageName() = imageName
}

fun GeekFile.isVideoFile() = type == ServerAttachmentType.VIDEO

fun GeekFile.typeOfAttachment(): ServerAttachmentType = type
