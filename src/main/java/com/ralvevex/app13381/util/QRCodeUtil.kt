/*
 * Encodes a string as a QR code with ZXing using the highest error-correction level. The module
 * matrix becomes pixels, brandColor for set modules and white for the rest, in an ARGB_8888
 * bitmap. Any exception during encoding is logged, and the function returns null.
 */
package com.ralvevex.app13381.util

import android.graphics.Bitmap
import android.util.Log

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.nio.charset.Charset

fun createQRCode(brandColor: Int, qrCodeData: String, size: Int): Bitmap? {
    val hintsQR = HashMap<EncodeHintType, Any>()

    // Highest error correction level
    hintsQR.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)

    try {
        val writer = MultiFormatWriter()
        // size is requested for both width and height, while the bitmap takes its dimensions from
        // the returned matrix.
        val bitMatrix = writer.encode(String(qrCodeData.toByteArray(charset("UTF-8")), Charset.forName("UTF-8")), BarcodeFormat.QR_CODE, size, size, hintsQR)
        val width = bitMatrix.width
        val height = bitMatrix.height

        // Pixels are stored row by row at y * width + x; with width 200, pixel (3, 2) lands at
        // index 403.
        val bitmapData = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                bitmapData[offset + x] = if (bitMatrix.get(x, y)) brandColor else -1 // -1 is white
            }
        }
        val bitmapQr = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmapQr.setPixels(bitmapData, 0, width, 0, 0, width, height)
        return bitmapQr
    } catch (error: Exception) {
        Log.e("QrGenerate", error.message)
        return null
    }
}
