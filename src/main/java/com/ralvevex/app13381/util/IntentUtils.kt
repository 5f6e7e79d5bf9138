package com.ralvevex.app13381.util

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import java.io.File

private const val TEXT_TYPE = "text/plain"
private const val IMAGE_TYPE = "image/*"
private const val VIDEO_TYPE = "video/*"
private const val FILE_PROVIDER_SUFFIX = ".fileprovider"
private const val CONTENT_SCHEME = "content:"

/**
 * A content URI string is used as is; a file path is shared through the app's FileProvider
 * (authority packageName + ".fileprovider").
 */
private fun Context.shareableUri(pathOrUri: String): Uri =
        if (pathOrUri.startsWith(CONTENT_SCHEME)) Uri.parse(pathOrUri)
        else FileProvider.getUriForFile(this, packageName + FILE_PROVIDER_SUFFIX, File(pathOrUri))

private fun Context.startChooser(intent: Intent) {
    val chooser = Intent.createChooser(intent, getString(R.string.SHARE))
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(chooser)
}

fun startShareTextIntent(context: Context, text: String?) {
    context.startChooser(Intent(Intent.ACTION_SEND).setType(TEXT_TYPE).putExtra(Intent.EXTRA_TEXT, text))
}

/**
 * Shares an image, given as a file path or a content URI, with an optional text.
 */
fun Context.startShareImageIntent(imagePath: String, text: String? = null) =
        startShareMedia(IMAGE_TYPE, imagePath, text)

@JvmName("startShareImageIntentOf")
fun startShareImageIntent(context: Context, imagePath: String, text: String? = null) =
        context.startShareImageIntent(imagePath, text)

/**
 * Shares a video file with a text. Does nothing without a path (a failed download).
 */
fun Context.startShareVideoIntent(videoPath: String?, text: String?) {
    videoPath?.let { startShareMedia(VIDEO_TYPE, it, text) }
}

private fun Context.startShareMedia(type: String, pathOrUri: String, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType(type)
            .putExtra(Intent.EXTRA_STREAM, shareableUri(pathOrUri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
    startChooser(intent)
}

/**
 * Opens the app's page in the store app, or in the browser when no store app is installed.
 */
fun openRateApp(context: Context) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        context.openUrl("https://play.google.com/store/apps/details?id=${context.packageName}")
    }
}

/**
 * Opens the address in a browser; nothing happens for a null or empty one.
 */
fun Context.openUrl(url: String?) {
    if (url.isNullOrEmpty()) return
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

@JvmName("openUrlOf")
fun openUrl(context: Context, url: String?) = context.openUrl(url)

/**
 * Opens a map app at the point, marked, at the given zoom level.
 */
fun openMapApplication(fragment: Fragment, zoomLevel: Float, latitude: Double, longitude: Double) {
    val uri = Uri.parse("geo:$latitude,$longitude?z=$zoomLevel&q=$latitude,$longitude")
    fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
}

fun startSendingEmail(fragment: Fragment, email: String) {
    fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
}

/**
 * One copy of the intent per app that can handle it, each aimed at that app.
 */
fun Context.createIntentList(intent: Intent): List<Intent> =
        packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).map {
            Intent(intent).setClassName(it.activityInfo.packageName, it.activityInfo.name)
        }

/**
 * Hands the file to the system download manager, saved in Downloads under fileName (or the last
 * part of the url), with a notification when done.
 */
fun MenuController.downloadUrl(fileName: String?, url: String?) {
    val uri = Uri.parse(url)
    val name = fileName ?: uri.lastPathSegment
    val request = DownloadManager.Request(uri)
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
    (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
}
