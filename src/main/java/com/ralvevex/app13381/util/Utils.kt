package com.ralvevex.app13381.util

import android.content.Context
import android.net.Uri

object Utils {

    @JvmStatic
    fun isEmptyOrNullString(text: String?): Boolean = text.isNullOrEmpty()

    /**
     * The file path of an image uri, falling back to the uri's own path.
     */
    @JvmStatic
    fun getRealImagePathFromURI(context: Context, uri: Uri): String =
            FileUtils.getPath(context, uri) ?: uri.path ?: uri.toString()
}
