/*
 * Scales an image to a target size, rotates it by its EXIF orientation and writes it as a JPEG at
 * quality 80. compressImage resolves the input Uri string to a path, reads only the source bounds,
 * and takes either the caller's size or the source fitted into 800x600 with its aspect ratio kept.
 * It then decodes a subsampled bitmap and draws it scaled onto a canvas of exactly that size.
 */
package com.ralvevex.app13381.util.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.ralvevex.app13381.util.FileUtils

import java.io.FileOutputStream

import timber.log.Timber

private val COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
private val MAX_WIDTH = 800.0f
private val MAX_HEIGHT = 600.0f
private val QUALITY = 80

fun compressImage(context: Context, inputImageUri: String, outputImageUri: String, requiredSize: Point?) {

    Timber.d("compressImage, inputImageUri $inputImageUri")
    val realPathFromURI = getRealPathFromURI(context, inputImageUri)
    val options = BitmapFactory.Options()
    // Only the bounds are decoded here, and this decode fills options.outWidth/outHeight with the
    // source size used below.
    options.inJustDecodeBounds = true
    var bmp = BitmapFactory.decodeFile(realPathFromURI, options)
    var actualHeight = options.outHeight
    var actualWidth = options.outWidth

    // Example: a 3000x4000 source has ratio 0.75, below 800/600 = 1.33, so height is capped and
    // width = 600 / 4000 * 3000 = 450, giving 450x600; a 4000x3000 source matches the ratio and
    // becomes 800x600. Sources within 800x600 keep their size.
    if (requiredSize == null) {
        val imgRatio = actualWidth.toFloat() / if (actualHeight != 0) actualHeight else 1

        val maxHeight = MAX_HEIGHT
        val maxWidth = MAX_WIDTH
        val maxRatio = maxWidth / maxHeight

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                actualWidth = (maxHeight / actualHeight * actualWidth).toInt()
                actualHeight = maxHeight.toInt()
            } else if (imgRatio > maxRatio) {
                actualHeight = (maxWidth / actualWidth * actualHeight).toInt()
                actualWidth = maxWidth.toInt()
            } else {
                actualWidth = maxWidth.toInt()
                actualHeight = maxHeight.toInt()
            }
        }
    } else {
        actualWidth = requiredSize.x
        actualHeight = requiredSize.y
    }

    // inSampleSize must be set before this second, full decode so only a reduced bitmap is loaded.
    options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)
    options.inJustDecodeBounds = false
    options.inPurgeable = true
    options.inInputShareable = true
    options.inTempStorage = ByteArray(16 * 1024)
    bmp = BitmapFactory.decodeFile(realPathFromURI, options)

    var scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)

    // After the full decode outWidth/outHeight hold the subsampled size, so these ratios stretch
    // the decoded bitmap to the target; drawing it centred on the middle point makes the scale
    // around that point fill the canvas.
    val ratioX = actualWidth / options.outWidth.toFloat()
    val ratioY = actualHeight / options.outHeight.toFloat()
    val middleX = actualWidth / 2.0f
    val middleY = actualHeight / 2.0f

    val scaleMatrix = Matrix()
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

    val canvas = Canvas(scaledBitmap)
    canvas.matrix = scaleMatrix
    canvas.drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))

    val exif: ExifInterface
    exif = ExifInterface(realPathFromURI)

    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    val matrix = Matrix()
    if (orientation == 6) {
        matrix.postRotate(90f)
    } else if (orientation == 3) {
        matrix.postRotate(180f)
    } else if (orientation == 8) {
        matrix.postRotate(270f)
    }
    // Rotation is applied after scaling, so a 90 or 270 degree turn swaps the written width and
    // height relative to the target size.
    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)

    FileOutputStream(outputImageUri).use { out ->
        scaledBitmap.compress(COMPRESS_FORMAT, QUALITY, out)
    }

}

private fun getRealPathFromURI(context: Context, contentURI: String): String {
    val contentUri = Uri.parse(contentURI)
    var result = FileUtils.getPath(context, contentUri)
    if (result == null) {
        result = contentUri.path
    }
    return result ?: contentURI
}

/**
 * Starts from the rounded smaller of the two size ratios, then grows the divisor until the decoded
 * pixel count is at most twice the target's. Example: 3000x4000 to 450x600 gives round(6.67) = 7
 * for both, and 12,000,000 / 49 is about 244,898, under the cap of 540,000, so 7 is returned.
 */
private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {
        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
    }
    val totalPixels = (width * height).toFloat()
    val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize++
    }

    return inSampleSize
}
