/*
 * Opens a system chooser for any content type and turns the returned item into a local file Uri,
 * rejecting items whose path cannot be resolved or that exceed the size cap. openPicker starts the
 * pick with the request code given at construction. The caller must route the matching activity
 * result to onActivityResult, which reports problems by toast and calls the listener only on
 * success.
 */
package com.ralvevex.app13381.util.picker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.util.toast.ToastType

import java.io.File

import life.knowledge4.videotrimmer.utils.FileUtils

internal class FilePickerOpener(private val mRequestCode: Int) {

    fun openPicker(fragment: Fragment) {

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        val context = fragment.context
        try {
            fragment.startActivityForResult(Intent.createChooser(intent, context!!.getString(R.string.CHOOSE_OPTION)), mRequestCode)
        } catch (ex: ActivityNotFoundException) {
            showToast(context!!, "Please install a File Manager", ToastType.INFO)
        }
    }

    fun onActivityResult(context: Context, data: Intent?, resourceUriListener: ResourceUriListener) {
        try {
            val uri = data?.data

            val fileSrc = if (uri != null) FileUtils.getPath(context, uri) else null
            // A missing Uri, an unresolved path and an empty path all end here with the same
            // toast.
            if (fileSrc.isNullOrEmpty()) {
                showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
                return
            }
            val file = File(fileSrc!!)
            if (file.length() > MAX_FILE_SIZE_BYTES) {
                val messageText = context.getString(R.string.FILE_IS_TOO_LARGE, MAX_FILE_SIZE_MB)
                showErrorToast(context, null, messageText)
            } else {
                resourceUriListener.onUriReceived(Uri.fromFile(file))
            }
        } catch (e: SecurityException) {
            showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
        }
    }

    companion object {

        private const val MAX_FILE_SIZE_MB = 50L
        /**
         * Decimal megabytes: 50 * 1000 * 1000 = 50,000,000 bytes, so a 50 MiB (52,428,800 byte)
         * file is already rejected.
         */
        private const val MAX_FILE_SIZE_BYTES = MAX_FILE_SIZE_MB * 1000L * 1000L
    }
}
