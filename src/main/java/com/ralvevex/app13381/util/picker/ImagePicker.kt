/*
 * Builds chooser intents for taking a photo, picking from the gallery, or both, and turns a picked
 * or captured image into a compressed JPEG through compressImage. The camera intent asks the
 * capture app to write to a caller-provided Uri, so the caller must keep that Uri until the result
 * arrives and pass it back to getCompressedImageFromResult.
 */
package com.ralvevex.app13381.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore

import com.ralvevex.app13381.Configuration
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.createIntentList

import java.io.File
import java.util.UUID

private val MEDIA_STORE_RETURN_DATA = "return-data"

fun getPickImageIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath), imageFromGalleryIntent())
}

/**
 * Resolves each intent into entries in argument order; the last entry becomes the chooser's target
 * and the rest are offered as initial intents, so with camera then gallery a gallery entry is the
 * target. Returns null when no entries are produced.
 */
private fun createChooser(context: Context, vararg pickerIntents: Intent): Intent? {
    val intentList = mutableListOf<Parcelable>()
    pickerIntents.forEach { intentList.addAll(context.createIntentList(it)) }

    var mainIntent: Intent? = null
    if (intentList.isNotEmpty()) {
        mainIntent = Intent.createChooser(intentList.removeAt(intentList.size - 1) as Intent, context.getString(R.string.CHOOSE_OPTION))

        val initialIntentsArray = intentList.toTypedArray()
        mainIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntentsArray)
    }
    return mainIntent
}

private fun takePhotoIntent(filePath: Uri): Intent {
    val photoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    photoIntent.putExtra(MEDIA_STORE_RETURN_DATA, true)
    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, filePath)
    return photoIntent
}

fun getTakePhotoPickerIntent(context: Context, filePath: Uri): Intent? {
    return createChooser(context, takePhotoIntent(filePath))
}

private fun imageFromGalleryIntent(): Intent {
    return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
}

fun getImageGalleryPickerIntent(context: Context): Intent? {
    return createChooser(context, imageFromGalleryIntent())
}

fun getCompressedImageFromResult(context: Context,
                                 imageReturnedIntent: Intent?,
                                 filePath: Uri?,
                                 definedOutputPath: String?,
                                 requiredSize: Point?): String {

    // If file path is provided -> result is taken from camera, otherwise from gallery
    val resultUri = if (filePath != null && imageReturnedIntent?.data == null) {
        // Data in the returned intent wins even when a camera Uri is passed, so a stale camera Uri
        // does not hide a gallery pick.
        Uri.fromFile(File(filePath.path))
    } else {
        imageReturnedIntent?.data
    }

    // Without a given output path each call writes a new UUID-named file in the project directory.
    val outputPath = definedOutputPath ?: "${Configuration.PROJECT_DIR}/${UUID.randomUUID()}.jpeg"

    compressImage(context, resultUri.toString(), outputPath, requiredSize)

    return outputPath
}

fun getCompressedImageFromResultEditProfile(context: Context,
                                            selectedImage: String,
                                            definedOutputPath: String?,
                                            requiredSize: Point?): String {
    val outputPath = definedOutputPath ?: "${Configuration.PROJECT_DIR}/${UUID.randomUUID()}.jpeg"

    compressImage(context, selectedImage, outputPath, requiredSize)

    return outputPath
}
