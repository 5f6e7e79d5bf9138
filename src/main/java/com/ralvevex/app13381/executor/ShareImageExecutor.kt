/*
 * Shares a remote image. On an io thread it loads the bitmap resized towards 1080 by 1080,
 * watermarks it with the optional logo, saves it under the project directory and notifies the
 * media store. Back on the main thread it closes the progress dialog and opens a share intent with
 * the saved path. A null path or any error ends in the same image-too-big error toast.
 */
package com.ralvevex.app13381.executor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app13381.Configuration
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.addWaterMark
import com.ralvevex.app13381.util.getResizedBitmap
import com.ralvevex.app13381.util.imageUrl
import com.ralvevex.app13381.util.notifyMediaStorage
import com.ralvevex.app13381.util.saveBitmap
import com.ralvevex.app13381.util.startShareImageIntent
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showToast
import java.io.File
import java.io.IOException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareImageExecutor(context: Context, text: String, imageName: String, logoFile: File?) :
        BaseShareExecutor(context) {

    private val shareImage = ShareImage(imageName, text, logoFile)

    override fun share() {
        // An empty image name is filtered out, so nothing is emitted: no progress dialog appears
        // and no share starts.
        subscription = Observable.just(shareImage)
                .filter { it.imageName.isNotEmpty() }
                .doOnNext { showProgress() }
                .observeOn(Schedulers.io())
                .flatMap {
                    // A null path tells the subscriber that the image could not be loaded
                    downloadBitmap()?.let { bitmap ->
                        val waterMarked = addWaterMark(context, bitmap, shareImage.logoFile)
                        // The path is built from the image name alone, so sharing the same image
                        // again uses the same path.
                        val imagePath = Configuration.PROJECT_DIR + shareImage.imageName
                        val file = saveBitmap(waterMarked!!, imagePath)
                        notifyMediaStorage(context, file)
                        Observable.just<String?>(imagePath)
                    } ?: Observable.just<String?>(null)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { path ->
                    tryCloseProgress()
                    // A null path comes from an out-of-memory or IO failure in downloadBitmap, and
                    // it shows the error toast instead of sharing.
                    path?.let { context.startShareImageIntent(path, shareImage.text)
                    } ?: showToast(context, R.string.IMAGE_TOO_BIG, ToastType.ERROR)
                }
                .subscribe({ }, { e ->
                    Timber.e(e, "ERROR: share image")
                    // The dialog is closed here too, because an exception skips the doOnNext that
                    // normally closes it.
                    tryCloseProgress()
                    showToast(context, R.string.IMAGE_TOO_BIG, ToastType.ERROR)
                })
    }

    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.setMessage(progressDialog.context.resources.getString(R.string.PREPARING_IMAGE))
        progressDialog.show()
    }

    /**
     * Out-of-memory and IO failures become null rather than errors, so they reach the subscriber
     * as a null path. Any other throwable goes to the error handler.
     */
    private fun downloadBitmap() : Bitmap? =
            try {
                getResizedBitmap(context, Uri.parse(imageUrl(shareImage.imageName)), TARGET_WIDTH, TARGET_HEIGHT)
            } catch (e: OutOfMemoryError) {
                Timber.e("ERROR: downloadBitmap, OutOfMemoryError")
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

    companion object {
        private const val TARGET_WIDTH = 1080
        private const val TARGET_HEIGHT = 1080
    }
}
