/*
 * Turns the shared text into a QR bitmap with createQRCode and reports at once to the view: the
 * bitmap on success, or an error call when null comes back.
 */
package com.ralvevex.app13381.fragment.about.aboutus.shareappdialog

import com.ralvevex.app13381.util.createQRCode

class ShareAppPresenter(val view: ShareAppContract.View) : ShareAppContract.Presenter() {
    
    override fun generateQRCode(brandColor: Int, sharedStr: String, size: Int) {
        val qrCode = createQRCode(brandColor, sharedStr, size)
        if (qrCode != null) {
            view.onGenerateQRCodeSuccess(qrCode)
        } else {
            view.onGenerateQRCodeError()
        }
    }
}
