/*
 * Lets the user crop one image and hands both the cropped and original image URIs back to the
 * calling fragment. startForResult passes the source URI as a string extra, and onCreate loads it
 * into the cropper. The done button asks for an asynchronous crop. The completion listener then
 * saves the bitmap as a JPEG in the cache directory and finishes with RESULT_OK, and getResult
 * unpacks that reply into a Result.
 */
package com.ralvevex.app13381.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream

class ImageCropActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)
        // The crop runs off the click, and its bitmap arrives later in the listener set in
        // initCropImageView, not here.
        get<View>(R.id.done).setOnClickListener { get<CropImageView>(R.id.cropImageView).getCroppedImageAsync() }
        get<View>(R.id.back).setOnClickListener { finish() }
        initCropImageView()
    }

    private fun initCropImageView() {
        // The extra holds the URI string written by startForResult, so the activity has to be
        // launched through that method.
        val imageUri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI))
        val view = get<CropImageView>(R.id.cropImageView)
        with(view) {
            setImageUriAsync(imageUri)
            setOnCropImageCompleteListener { _, cropResult -> createResultIntentAndFinish(cropResult) }
        }
    }

    private fun createResultIntentAndFinish(cropResult: CropImageView.CropResult) {
        // The bitmap is written to disk first, so only a file URI string travels in the result
        // intent rather than the bitmap itself.
        val img = Uri.fromFile(getFile(cropResult.bitmap))
        Intent().run {
            putExtra(EXTRA_CROPPED_IMAGE, img.toString())
            putExtra(EXTRA_ORIGINAL_IMAGE, cropResult.originalUri.toString())
            setResult(RESULT_OK, this)
        }
        finish()
    }

    private fun getFile(bitmap: Bitmap): File {
        val file = File(cacheDir, "${System.currentTimeMillis()}.jpeg")
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        return file
    }

    class Result(val originalImage: String, val croppedImage: String)

    companion object {

        private const val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"
        private const val EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE"
        private const val EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE"

        fun startForResult(fragment: Fragment, imageUri: Uri, requestCode: Int) {
            val intent = Intent(fragment.activity, ImageCropActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URI, imageUri.toString())
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Reads the two extras set in createResultIntentAndFinish, so pass it the data intent
         * delivered to onActivityResult.
         */
        fun getResult(intent: Intent): Result {
            val croppedImage = intent.getStringExtra(EXTRA_CROPPED_IMAGE)
            val originalImage = intent.getStringExtra(EXTRA_ORIGINAL_IMAGE)
            return Result(originalImage, croppedImage)
        }
    }
}
