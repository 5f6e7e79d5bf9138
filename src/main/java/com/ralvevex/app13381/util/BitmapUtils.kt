/*
 * Bitmap helpers that turn drawables such as the wallpaper or vector resources into bitmaps. They
 * also save a bitmap as PNG, take a video's first frame, stamp a square watermark into the
 * bottom-left corner, register an image with MediaStore, and load a downscaled image through
 * Picasso. addWaterMark uses getResizedBitmap when the watermark comes from a file.
 */
package com.ralvevex.app13381.util

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Returns a BitmapDrawable's own bitmap as is. Any other drawable is rendered into a new ARGB_8888
 * bitmap of its intrinsic size, or 1x1 when it reports no size, as a ColorDrawable does with -1.
 */
private fun drawableToBitmap(drawable: Drawable): Bitmap {
    var bitmap: Bitmap? = null

    if (drawable is BitmapDrawable) {
        val bitmapDrawable = drawable as BitmapDrawable
        if (bitmapDrawable.bitmap != null) {
            return bitmapDrawable.bitmap
        }
    }

    if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
    } else {
        bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    }

    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Bounds for a file watermark before it is scaled again to the final square.
 */
private const val TARGET_WIDTH = 100
private const val TARGET_HEIGHT = 100

/**
 * Returns the file on success. Returns null when the file can't be opened or when flush or close
 * fails. PNG is lossless, so the quality value of 100 has no effect.
 */
fun saveBitmap(bitmap: Bitmap, fileName: String): File? {
    val file = File(fileName)
    var out: OutputStream? = null
    try {
        out = FileOutputStream(file)
    } catch (e: FileNotFoundException) {
        return null
    }

    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)

    try {
        out!!.flush()
        out.close()
        return file
    } catch (e: IOException) {
        try {
            out?.close()
        } catch (ignored: IOException) {
        }
    }

    return null
}

fun getThumbnailFromVideo(videoPath: String): Bitmap {
    val mediaMetadataRetriever = MediaMetadataRetriever()
    try {
        mediaMetadataRetriever.setDataSource(videoPath)

        // The time is in microseconds, so 0 asks for a frame at the very start of the video.
        return mediaMetadataRetriever.getFrameAtTime(0)
    } finally {
        // Release MediaMetaDataRetriever, also when the video cannot be read
        mediaMetadataRetriever.release()
    }
}

fun addWaterMark(context: Context, src: Bitmap, file: File?): Bitmap {
    val resources = context.resources

    val w = src.width
    val h = src.height

    val result = Bitmap.createBitmap(w, h, src.config)

    val canvas = Canvas(result)
    canvas.drawBitmap(src, 0f, 0f, null)

    val watermark = if (file == null)
        // Uses the app logo when no watermark file is given; a decode that yields null skips the
        // watermark.
        BitmapFactory.decodeResource(resources, R.drawable.logo)
    else
        getResizedBitmap(context, Uri.fromFile(file), TARGET_HEIGHT, TARGET_WIDTH)

    // The side is one seventh of the larger dimension. For 1400x700 that is max(200, 100) = 200,
    // giving a 200x200 mark drawn at y = 700 - 200 = 500.
    val waterMarkSide = Math.max(result.width / 7, result.height / 7)

    if (watermark != null) {
        // The mark is stretched to a square whatever its aspect ratio, without filtering.
        val scaledWaterMark = Bitmap.createScaledBitmap(watermark, waterMarkSide, waterMarkSide, false)
        canvas.drawBitmap(scaledWaterMark, 0f, (result.height - scaledWaterMark.height).toFloat(), null)
    }

    return result
}

fun notifyMediaStorage(context: Context, file: File?) {
    if (file != null) {
        // Copies the file into the MediaStore image collection, using its name as both title and
        // description.
        MediaStore.Images.Media.insertImage(
            context.contentResolver, file.absolutePath, file.name, file.name
        )
    }
}

fun getResizedBitmap(context: Context, uri: Uri, targetHeight: Int, targetWidth: Int): Bitmap {
    // Picasso's get() blocks and refuses to run on the main thread. centerInside fits the image
    // within the bounds while keeping its aspect ratio.
    return Picasso.get().load(uri).resize(targetWidth, targetHeight).centerInside().get()

}

fun getWallpaperBitmap(context: Context): Bitmap {
    val wallpaperManager = WallpaperManager.getInstance(context)
    val wallpaperDrawable = wallpaperManager.getDrawable()
    return drawableToBitmap(wallpaperDrawable)
}

fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int): BitmapDescriptor {
    val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
    // The bounds are set before drawing so the vector fills a bitmap of its intrinsic size.
    vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    vectorDrawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
