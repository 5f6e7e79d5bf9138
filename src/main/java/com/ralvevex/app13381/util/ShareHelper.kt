/*
 * Shares a server attachment or plain text from a fragment. Construction picks a provider from the
 * attachment type, and share() first asks for storage write permission when that provider needs
 * it. The provider then builds an executor that performs the share. The host fragment must forward
 * permission results through onRequestPermissionsResult so that a granted request reaches
 * executeShare. Text sharing runs on an IO thread and yields no executor, so attemptCancelTask has
 * nothing to cancel.
 */
package com.ralvevex.app13381.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.R
import com.ralvevex.app13381.component.network.repository.FileRepository
import com.ralvevex.app13381.executor.ShareExecutor
import com.ralvevex.app13381.executor.ShareImageExecutor
import com.ralvevex.app13381.executor.ShareVideoExecutor
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.model.settings.ShareConfig
import com.ralvevex.app13381.model.settings.appbrand.AppBrand
import com.ralvevex.app13381.model.settings.appbrand.localWatermark
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareHelper(
        private val fragment: Fragment,
        shareText: String,
        serverAttachment: ServerAttachment?,
        requestManager: FileRepository?,
        appBrand: AppBrand
) {

    /**
     * Throws at construction if the fragment has no context.
     */
    private val context = fragment.context!!

    /**
     * Created in share() and kept so that the later permission result can be delivered to it.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * Last executor built, kept for cancellation; stays null after a text share.
     */
    private var shareExecutor: ShareExecutor? = null
    private var shareTaskProvider: ShareTaskProvider

    init {
        val shareContentName = serverAttachment?.fileName
        // For example, an IMAGE attachment named "a.jpg" gets the image provider, while a null
        // attachment or a null or empty name falls back to plain text.
        shareTaskProvider = if (serverAttachment != null && shareContentName.isNullOrEmpty().not()) {
            when (serverAttachment.type) {
                ServerAttachmentType.IMAGE -> ImageShareTaskProvider(context, appBrand, shareContentName!!, shareText)
                // A video share requires a non-null requestManager; otherwise this throws.
                ServerAttachmentType.VIDEO -> VideoShareTaskProvider(context, requestManager!!, shareContentName!!, shareText)
                else -> TextShareTaskProvider(context, shareText)
            }
        } else {
            TextShareTaskProvider(context, shareText)
        }
    }

    fun share() {
        Timber.d("attemptImageShare")
        if (shareTaskProvider.needExternalStorage()) {
            val permissionGrantedListener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    executeShare()
                }
            }
            val permissionDeniedListener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE)
            permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionGrantedListener, permissionDeniedListener)
            // The grant arrives asynchronously via onRequestPermissionsResult, which then triggers
            // executeShare.
            permissionHelper?.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        // Each call replaces the previously held executor.
        shareExecutor = shareTaskProvider.provide()
        shareExecutor?.share()
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun attemptCancelTask() {
        // Cancels only an executor that exists and is not already cancelled.
        if (shareExecutor != null && !shareExecutor!!.isCancelled()) {
            shareExecutor!!.cancel()
        }
    }

    private class VideoShareTaskProvider(
        private val context: Context,
        private val requestManager: FileRepository,
        private val shareVideoName: String,
        private val shareText: String
    ) : ShareTaskProvider {

        override fun needExternalStorage(): Boolean {
            return true
        }

        override fun provide(): ShareExecutor? {
            if (shareVideoName.isNotEmpty()) {
                return ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
            }
            return null
        }
    }

    private class ImageShareTaskProvider(
        private val context: Context,
        private val appBrand: AppBrand,
        private val shareImageName: String,
        private val shareText: String
    ) : ShareTaskProvider {

        override fun needExternalStorage(): Boolean {
            return true
        }

        override fun provide(): ShareExecutor? {
            if (shareImageName.isNotEmpty()) {
                return ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
            }
            return null
        }

        /**
         * Returns the locally stored watermark only if the brand defines one, the resolved path is
         * non-empty, and the file exists on disk; otherwise it returns null.
         */
        private fun getLogoFile(): File? {
            val filePath = localWatermark(appBrand, context)
            val file: File? = if (appBrand.watermark.isNullOrEmpty() || filePath.isNullOrEmpty() || File(filePath).exists().not()) {
                Timber.d("getLogoFile, null, use drawable")
                //ready to use drawable
                null
            } else {
                Timber.d("getLogoFile, return local file")
                File(filePath)
            }
            return file
        }
    }

    private class TextShareTaskProvider(
        private val context: Context,
        private val shareText: String
    ) : ShareTaskProvider {

        override fun needExternalStorage(): Boolean {
            return false
        }

        override fun provide(): ShareExecutor? {
            // Starts the text share intent on the IO scheduler and only logs failures. The null
            // result means nothing can be cancelled later.
            Observable.fromCallable {
                startShareTextIntent(context, shareText)
                return@fromCallable null
            }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { e -> Timber.e(e, "ERROR: share text") })
            //execute share and return null
            return null
        }
    }

    /**
     * needExternalStorage decides whether share() requests storage permission before provide() is
     * called.
     */
    interface ShareTaskProvider {
        fun needExternalStorage(): Boolean
        fun provide(): ShareExecutor?
    }

    companion object {
        /**
         * If both replaceableKey and feedPattern are set, every occurrence of the key in the
         * pattern becomes feedId. For example, pattern "feed/KEY" with key "KEY" and id "42" gives
         * "feed/42". If either is null, the result falls back to shareConfig.app.
         */
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String): String? {
            return shareConfig.replaceableKey?.let { key ->
                shareConfig.feedPattern?.replace(key, feedId)
            } ?: shareConfig.app
        }
    }
}
