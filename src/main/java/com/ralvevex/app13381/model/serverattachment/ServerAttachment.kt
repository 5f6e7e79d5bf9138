package com.ralvevex.app13381.model.serverattachment

import android.os.Parcelable
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.mediasize.MediaSize
import kotlinx.android.parcel.Parcelize

/**
 * A file stored on the server. fileName and thumbnail are fields with explicit getters, since
 * callers read them both ways.
 */
@Parcelize
data class ServerAttachment(@JvmField var fileName: String? = null,
                            @JvmField var thumbnail: String? = null,
                            var displayName: String? = null,
                            var url: String? = null,
                            var type: ServerAttachmentType = ServerAttachmentType.IMAGE,
                            var mediaSize: MediaSize? = null) : Parcelable {

    /**
     * An attachment shared by its file name (an image URL in the gallery).
     */
    constructor(imageUrl: String?, type: ServerAttachmentType) : this(fileName = imageUrl, type = type)

    fun getFileName() = fileName

    fun getThumbnail() = thumbnail

    companion object {
        operator fun invoke(attachmentTitle: String?, attachmentType: ServerAttachmentType) =
                ServerAttachment(fileName = attachmentTitle, type = attachmentType)
    }
}

fun ServerAttachment.isVideo() = type == ServerAttachmentType.VIDEO
