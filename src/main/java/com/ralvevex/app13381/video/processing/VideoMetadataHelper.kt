/*
 * Reads integer metadata from a video file through MediaMetadataRetriever, opening a new retriever
 * for each call.
 */
package com.ralvevex.app13381.video.processing

import android.media.MediaMetadataRetriever
import java.io.IOException

object VideoMetadataHelper {

    @Throws(IOException::class)
    private fun extractIntParameter(videoPath: String, name: Int, defValue: Int): Int {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            val valueString = retriever.extractMetadata(name)
            // A missing key gives defValue. A value that is not an integer makes toInt throw.
            return valueString?.toInt() ?: defValue
        } finally {
            retriever.release()
        }
    }

    @Throws(IOException::class)
    fun getDuration(videoPath: String): Int {
        // Returns the duration in milliseconds, or 0 when the file has none.
        return extractIntParameter(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, 0)
    }
}
