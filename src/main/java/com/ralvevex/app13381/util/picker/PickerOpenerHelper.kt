/*
 * A fragment keeps one instance and routes its callbacks through it. Where a permission result
 * goes depends on the last picker opened: opening a video picker records its permission helper and
 * opening an image picker clears it. onRequestPermissionsResult therefore goes to the video helper
 * when one is set, else to the image opener. The camera video's target Uri is saved with the
 * fragment's state, so a capture result can still find it after the fragment is recreated.
 */
package com.ralvevex.app13381.util.picker

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.VideoTrimmerActivity
import com.ralvevex.app13381.util.getVideoCameraFileUri
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import timber.log.Timber

/**
 * Opens the image and video pickers for a fragment and hands each picked file's Uri to the listener
 * added for its kind. Picked or recorded videos go through VideoTrimmerActivity first. The host
 * forwards activity results, permission results and state save/restore.
 */
class PickerOpenerHelper {

    /**
     * Built with REQUEST_IMAGE; results with that code are forwarded to it.
     */
    private val imagePickerOpener = ImagePickerOpener(REQUEST_IMAGE)
    private var imageListener: ResourceUriListener? = null
    private var videoListener: ResourceUriListener? = null
    /**
     * Set only while a video picker was the last one opened; it decides where permission results
     * go.
     */
    private var videoPermissionHelper: AbstractPermissionHelper? = null
    /**
     * Where the camera writes the recording; used when the capture result carries no data Uri.
     */
    private var videoCameraUri: Uri? = null

    fun addImagePicker(listener: ResourceUriListener) = apply { imageListener = listener }

    fun addVideoPicker(listener: ResourceUriListener) = apply { videoListener = listener }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        // Clearing it sends the next permission result to the image opener.
        videoPermissionHelper = null
        imagePickerOpener.openGalleryPhotoPicker(fragment)
    }

    fun openPhotoCamera(fragment: Fragment) {
        videoPermissionHelper = null
        imagePickerOpener.openPhotoCamera(fragment)
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        // Needs write storage access; a refusal shows the given message in a toast.
        openVideoPicker(fragment, WriteStoragePermissionHelper(), intent, REQUEST_VIDEO_PICK, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
    }

    fun openVideoCamera(fragment: Fragment) {
        // Stored before permission is asked, so saveState keeps it while the permission dialog or
        // camera is on screen.
        val uri = getVideoCameraFileUri()
        videoCameraUri = uri
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        openVideoPicker(fragment, CameraPermissionHelper(), intent, REQUEST_VIDEO_CAPTURE, R.string.PERMISSION_CAMERA_TO_TAKE_PHOTO)
    }

    private fun openVideoPicker(fragment: Fragment, permissionHelper: AbstractPermissionHelper, intent: Intent,
                                requestCode: Int, deniedMessageId: Int) {
        // Stored before the request so the permission result reaches this helper.
        videoPermissionHelper = permissionHelper
        permissionHelper.requestPermission(fragment, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                try {
                    // When no app handles the intent, the failure is only logged and no result
                    // ever arrives.
                    fragment.startActivityForResult(intent, requestCode)
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e, "no app picks videos")
                }
            }
        }, deniedMessageId)
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Canceled results are dropped, so videoCameraUri stays set after a canceled capture.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_IMAGE -> imageListener?.let { imagePickerOpener.onActivityResult(fragment, data, it) }
            // A picked video arrives in data, while a capture may not, so the stored camera Uri is
            // the fallback; either way the video goes to the trimmer before any listener sees it.
            REQUEST_VIDEO_PICK, REQUEST_VIDEO_CAPTURE -> (data?.data ?: videoCameraUri)?.let {
                // Cleared so that a later result without data cannot fall back to an old
                // recording.
                videoCameraUri = null
                VideoTrimmerActivity.startForResult(fragment, REQUEST_VIDEO_TRIM, it)
            }
            // Only the trimmer's output reaches the video listener.
            REQUEST_VIDEO_TRIM -> data?.data?.let { videoListener?.onUriReceived(it) }
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        val videoHelper = videoPermissionHelper
        if (videoHelper != null) videoHelper.onRequestPermissionsResult(requestCode, grantResults)
        else imagePickerOpener.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun saveState(outState: Bundle) {
        // The image opener keeps its own state in the same bundle.
        imagePickerOpener.saveState(outState)
        outState.putParcelable(VIDEO_URI_EXTRA, videoCameraUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        imagePickerOpener.restoreState(savedInstanceState)
        // Restores the camera Uri, so a capture result delivered after recreation still finds the
        // recording.
        videoCameraUri = savedInstanceState.getParcelable(VIDEO_URI_EXTRA)
    }

    private companion object {
        /**
         * Distinct codes tell apart the results arriving at the same fragment, including the
         * trimmer's.
         */
        const val REQUEST_IMAGE = 7401
        const val REQUEST_VIDEO_PICK = 7402
        const val REQUEST_VIDEO_CAPTURE = 7403
        const val REQUEST_VIDEO_TRIM = 7404
        const val VIDEO_URI_EXTRA = "VIDEO_URI_EXTRA"
    }
}
