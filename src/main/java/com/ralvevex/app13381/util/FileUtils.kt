package com.ralvevex.app13381.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.ralvevex.app13381.Configuration
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.IOException

object FileUtils {

    /**
     * The file path behind a uri: its own path for file uris, else the media store's data column
     * (media documents are looked up by their id); null when none is known.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
        if (DocumentsContract.isDocumentUri(context, uri) && uri.authority == MEDIA_DOCUMENTS) {
            val (type, id) = DocumentsContract.getDocumentId(uri).split(":")
            val contentUri = when (type) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> return null
            }
            return queryDataColumn(context, contentUri, "${MediaStore.MediaColumns._ID}=?", arrayOf(id))
        }
        return queryDataColumn(context, uri, null, null)
    }

    @Suppress("DEPRECATION")
    internal fun queryDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? =
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
                if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
            }

    private const val MEDIA_DOCUMENTS = "com.android.providers.media.documents"
}

/**
 * Saves a downloaded body as Configuration.PROJECT_DIR + fileName, replacing an older file; returns
 * its path, or null when there is no body or writing fails.
 */
fun Context.writeResponseBodyToDisk(fileName: String, body: ResponseBody?): String? =
        writeBody(File(Configuration.PROJECT_DIR), fileName, body)

@JvmName("writeResponseBodyToDiskOf")
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody?): String? =
        context.writeResponseBodyToDisk(fileName, body)

/**
 * Like writeResponseBodyToDisk, but into the app's cache folder.
 */
fun Context.saveResponseToFile(fileName: String, body: ResponseBody?): String? = writeBody(cacheDir, fileName, body)

private fun writeBody(dir: File, fileName: String, body: ResponseBody?): String? {
    body ?: return null
    return try {
        dir.mkdirs()
        val file = File(dir, fileName)
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: IOException) {
        Timber.e(e, "Can't save $fileName")
        null
    }
}
