package com.ralvevex.app13381.model.gallery.albumfile

import android.os.Parcelable
import com.ralvevex.app13381.model.gallery.AlbumFileType
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * A gallery item. fileName is the image or the uploaded video, thumbnail the preview of a video
 * or hosted video, youTubeUrl the link of a hosted one.
 */
@Parcelize
data class AlbumFile(val id: Int = 0,
                     val type: AlbumFileType = AlbumFileType.IMAGE,
                     val fileName: String? = null,
                     val thumbnail: String? = null,
                     val youTubeUrl: String? = null,
                     var isLiked: Boolean = false,
                     var amountOfLikes: Int = 0,
                     val amountOfComments: Int = 0) : Parcelable, Serializable

/**
 * The image itself for an image item, the preview for videos; falls back to the file name.
 */
fun AlbumFile.previewImage(): String? =
        if (type == AlbumFileType.IMAGE || thumbnail.isNullOrEmpty()) fileName else thumbnail
