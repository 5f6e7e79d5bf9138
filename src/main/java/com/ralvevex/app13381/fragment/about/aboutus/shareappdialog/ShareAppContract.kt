/*
 * Pairs a presenter that builds a QR code from a color, text and size with a view that is given
 * the bitmap or told of failure.
 */
package com.ralvevex.app13381.fragment.about.aboutus.shareappdialog

import android.graphics.Bitmap

import com.ralvevex.app13381.base.fragment.BasePresenter

interface ShareAppContract {
    abstract class Presenter : BasePresenter() {
        abstract fun generateQRCode(brandColor: Int, sharedStr: String, size: Int)
    }
    
    interface View {
        fun onGenerateQRCodeSuccess(qrCode: Bitmap)
        
        fun onGenerateQRCodeError()
    }
}
