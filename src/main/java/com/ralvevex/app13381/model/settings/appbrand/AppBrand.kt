package com.ralvevex.app13381.model.settings.appbrand

import android.content.Context
import com.ralvevex.app13381.Configuration

/**
 * Brand images on the server: imageName the logo, watermark the mark put on shared images.
 */
data class AppBrand(val imageName: String? = null, val watermark: String? = null)

/**
 * Where the downloaded logo is kept: the app folder plus the image name; null without a logo.
 */
fun AppBrand.localImagePath(context: Context): String? = localPath(context, imageName)

fun AppBrand.localWatermark(context: Context): String? = localPath(context, watermark)

@JvmName("localWatermarkOf")
fun localWatermark(appBrand: AppBrand, context: Context): String? = appBrand.localWatermark(context)

/**
 * Downloads are written to the app folder under their own name (see writeResponseBodyToDisk).
 */
@Suppress("UNUSED_PARAMETER")
private fun localPath(context: Context, imageName: String?): String? =
        imageName?.takeIf { it.isNotEmpty() }?.let { Configuration.PROJECT_DIR + it }
