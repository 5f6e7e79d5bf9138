/*
 * Drives an image pick from a fragment: it first asks for camera or storage permission, starts the
 * camera or gallery chooser once granted, and compresses the returned image before handing a file
 * Uri to the listener. The host must forward permission results to onRequestPermissionsResult and
 * activity results for the request code to onActivityResult. The camera output Uri must outlive
 * the pick, so saveState and restoreState carry it across recreation of the host.
 */
package com.ralvevex.app13381.util.picker

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.Utils
import com.ralvevex.app13381.util.getPhotoCameraFileUri
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener

import java.io.File

class ImagePickerOpener(private val requestCode: Int) {

    /**
     * Holds the helper of the latest request so the permission result reaches it; each new open
     * call replaces it.
     */
    private var permissionHelper: AbstractPermissionHelper? = null

    private var photoPickerUri: Uri? = null

    fun openPhotoCamera(fragment: Fragment) {
        // Stored before the permission prompt because the capture app writes to it and
        // onActivityResult reads it back, possibly after a restore.
        photoPickerUri = getPhotoCameraFileUri()
        val uri = photoPickerUri
        if (uri != null) {
            fragment.context?.let { openCameraPicker(fragment, getTakePhotoPickerIntent(it, uri)) }
        }
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        val context = fragment.context
        if (context != null) {
            openGalleryPicker(fragment, getImageGalleryPickerIntent(context))
        }
    }

    private fun openGalleryPicker(fromFragment: Fragment, intent: Intent?) {
        permissionHelper = WriteStoragePermissionHelper()
        permissionHelper?.requestPermission(fromFragment, getPermissionGrantedListener(fromFragment, intent), R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
    }

    private fun openCameraPicker(fromFragment: Fragment, intent: Intent?) {
        permissionHelper = CameraPermissionHelper()
        permissionHelper?.requestPermission(fromFragment, getPermissionGrantedListener(fromFragment, intent), R.string.PERMISSION_CAMERA_TO_TAKE_PHOTO)
    }

    private fun getPermissionGrantedListener(fromFragment: Fragment, intent: Intent?): OnPermissionGrantedListener {
        return object : OnPermissionGrantedListener {

            override fun onPermissionGranted() {
                if (intent != null) {
                    fromFragment.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
        val context = fragment.context
        if (context != null) {
            val intermediateResultPath = getCompressedImageFromResult(context, data, photoPickerUri, null, null)
            val intermediateUri = Uri.fromFile(File(intermediateResultPath))

            // The compressed file is resolved once more through Utils before reaching the
            // listener; the camera Uri is then cleared so a later gallery pick starts without it.
            val resultPickerPath = Utils.getRealImagePathFromURI(context, intermediateUri)
            resourceUriListener.onUriReceived(Uri.fromFile(File(resultPickerPath)))
            clearPhotoPickerUri()
        }
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(PHOTO_URI_EXTRA, photoPickerUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        photoPickerUri = savedInstanceState.getParcelable(PHOTO_URI_EXTRA)
    }

    fun clearPhotoPickerUri() {
        this.photoPickerUri = null
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {

        private val PHOTO_URI_EXTRA = "PHOTO_URI_EXTRA"
    }
}
