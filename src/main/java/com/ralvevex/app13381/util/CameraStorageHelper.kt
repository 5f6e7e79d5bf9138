/*
 * Builds file URIs for new camera captures in the configured camera directory, naming each file
 * after the current time to the second: images get an IMG_ prefix and .png extension, videos a
 * VID_ prefix and .mp4.
 */
package com.ralvevex.app13381.util

import android.net.Uri
import com.ralvevex.app13381.Configuration
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val MEDIA_TYPE_IMAGE = 0

private val MEDIA_TYPE_VIDEO = 1

fun getPhotoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE))
}

fun getVideoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_VIDEO))
}

private fun getOutputMediaFile(type: Int): File? {
    // The name only changes each second, so two captures of the same type within one second get
    // the same file name.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.getDefault()).format(Date())
    when (type) {
        MEDIA_TYPE_IMAGE -> return File(Configuration.PROJECT_CAMERA_DIR + "IMG_" + timeStamp + ".png")
        MEDIA_TYPE_VIDEO -> return File(Configuration.PROJECT_CAMERA_DIR + "VID_" + timeStamp + ".mp4")
        else -> return null
    }
}
