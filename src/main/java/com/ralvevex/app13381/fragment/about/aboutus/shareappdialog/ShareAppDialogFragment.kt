/*
 * Shows a dialog that renders the shared text as a QR code and lets the user share either the
 * plain link or the QR image. When the dialog is created, the text from the arguments goes to the
 * presenter together with the host's brand color and the display width. The presenter answers
 * straight away with a bitmap or an error. Sharing the link dismisses the dialog and posts a
 * ShareLinkEvent. Sharing the QR code goes through the storage-permission helper, whose grant
 * callback saves the bitmap to the media store and posts the returned location in a
 * ShareQRCodeEvent.
 */
package com.ralvevex.app13381.fragment.about.aboutus.shareappdialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.model.eventbus.ShareLinkEvent
import com.ralvevex.app13381.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13381.util.extension.android.displayWidth
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper
import com.ralvevex.app13381.view.AnimatedDialogFragment

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ShareAppDialogFragment : AnimatedDialogFragment(), ShareAppContract.View {
    
    companion object {
        val TAG: String = ShareAppDialogFragment::class.java.simpleName
        const val SHARE_STRING_EXTRA = "SHARE_STRING_EXTRA"
        const val QR_FILE_NAME = "qr"
        
        fun newInstance(sharedTxt: String): ShareAppDialogFragment {
            val fr = ShareAppDialogFragment()
            
            val args = Bundle()
            args.putString(SHARE_STRING_EXTRA, sharedTxt)
            fr.arguments = args
            
            return fr
        }
    }

    /**
     * The presenter keeps this fragment as its view and calls back into it inside generateQRCode.
     */
    private val presenter = ShareAppPresenter(this)
    
    private lateinit var baseContract: BaseContract
    
    private lateinit var shareQrButton: Button
    private lateinit var shareLinkButton: Button
    private lateinit var sharedQrImage: ImageView
    
    /**
     * Assigned only in onGenerateQRCodeSuccess; the permission grant callback reads it when saving
     * the image.
     */
    private lateinit var sharedQrCode: Bitmap
    
    /**
     * The grant callback stores the QR bitmap in the image media store under the title qr, posts
     * the returned location string for the host to share, and then closes the dialog.
     */
    private val permissionHelper = PermissionHelper("android.permission.WRITE_EXTERNAL_STORAGE",
            object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    val url = MediaStore.Images.Media.insertImage(context?.contentResolver, sharedQrCode, QR_FILE_NAME, null)
                    EventBus.getDefault().post(ShareQRCodeEvent(url))
                    
                    dismiss()
                }
            }, null)
    
    private lateinit var sharedText: String
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        
        // Throws ClassCastException if the host activity does not implement BaseContract; its
        // brandColor is read later in onCreateDialog.
        this.baseContract = context as BaseContract
    }
    
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        
        // Inflated with no parent because the AlertDialog supplies the container, which is why the
        // InflateParams lint warning is suppressed; a missing activity throws here.
        val layout = activity?.layoutInflater?.inflate(R.layout.dialog_fragment_share_app, null)
                ?: throw NullPointerException()
        
        this.sharedQrImage = layout.findViewById(R.id.shared_qr_iv)
        this.shareLinkButton = layout.findViewById(R.id.share_only_text_btn)
        this.shareQrButton = layout.findViewById(R.id.share_qr_code_btn)
        
        // A missing argument becomes an empty string, and then no QR code is requested and the
        // image stays blank.
        this.sharedText = arguments?.getString(SHARE_STRING_EXTRA) ?: ""
        if (sharedText.isNotEmpty()) {
            // The display width is passed as the QR size, so the bitmap is generated at screen
            // width.
            presenter.generateQRCode(baseContract.brandColor, sharedText, activity?.displayWidth() ?: throw NullPointerException())
        }
        
        shareLinkButton.setOnClickListener {
            // The dialog closes before the host is told to share the link as text.
            dismiss()
            EventBus.getDefault().post(ShareLinkEvent())
        }
        
        // Saving and sharing happen in the helper's grant callback, not in this listener.
        shareQrButton.setOnClickListener { permissionHelper.attemptRequestPermissions(this) }
        
        builder.setView(layout)
        
        val dialog = builder.create()
        // Hides the dialog's title bar so only the inflated layout shows.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        
        return dialog
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Hands the grant results to the helper so that it can run its grant callback.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }
    
    override fun getPresenter(): ShareAppPresenter = presenter
    
    override fun onGenerateQRCodeSuccess(qrCode: Bitmap) {
        Timber.d("onGenerateQRCodeSuccess %s", qrCode)
        this.sharedQrCode = qrCode
        sharedQrImage.setImageBitmap(qrCode)
    }
    
    override fun onGenerateQRCodeError() {
        // With no bitmap there is nothing to save, so only the QR button is disabled; link sharing
        // stays available.
        shareQrButton.isEnabled = false
    }
}
