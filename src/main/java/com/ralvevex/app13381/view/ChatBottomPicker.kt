/*
 * Builds the chat input bar from its layout, wires every button, and routes results back to one
 * OnPickerItemsClickListener. Picker buttons act only once setFragment has been called, since
 * launching the camera, gallery, file picker or map and asking for permissions all go through that
 * fragment. The host must forward onActivityResult and onRequestPermissionsResult here, where
 * request codes and the stored helpers pick the branch. Video and voice recordings keep their
 * target Uri or File in fields between starting and finishing. saveState and restoreState carry
 * the pending video Uri and the image picker's state across recreation.
 */
package com.ralvevex.app13381.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.Configuration
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.maps.MapActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.util.AudioRecorderHelper
import com.ralvevex.app13381.util.getVideoCameraFileUri
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper
import com.ralvevex.app13381.util.picker.CameraPermissionHelper
import com.ralvevex.app13381.util.picker.FilePickerOpener
import com.ralvevex.app13381.util.picker.ImagePickerOpener
import com.ralvevex.app13381.util.picker.ResourceUriListener
import java.io.File
import java.io.IOException

/**
 * The chat room's input bar: message field, send button, voice-record button and the attachments
 * button, which opens a panel for a photo (camera or gallery), a recorded video, a file or a location.
 * Whatever is picked or recorded reaches the listener as a Uri with its attachment type (or as a
 * Location). The host fragment forwards its activity and permission results and its saved state here.
 */
class ChatBottomPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks to the host. The view never opens or closes its own panel; the host decides on
     * onAddAttachmentsClicked and calls openPicker or closePicker.
     */
    interface OnPickerItemsClickListener {
        fun onAddAttachmentsClicked(isPickerOpened: Boolean)
        fun onSendMessageClicked(message: String)
        fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType)
        fun onLocationReceived(receivedLocation: Location)
    }

    private val messageEdit: EditText
    private val sendButton: ImageView
    private val attachButton: ImageView
    private val recordButton: ImageView
    private val pickerPanel: View

    private val imagePickerOpener = ImagePickerOpener(REQUEST_IMAGE)
    private val filePickerOpener = FilePickerOpener(REQUEST_FILE)
    /**
     * These helpers are created on first use and kept, so that onRequestPermissionsResult can
     * reach the one that asked.
     */
    private var videoPermissionHelper: CameraPermissionHelper? = null
    private var audioPermissionHelper: PermissionHelper? = null
    private var videoUri: Uri? = null
    /**
     * A non-null audioRecorder means a recording is running; the record button uses it to choose
     * between starting and stopping.
     */
    private var audioRecorder: AudioRecorderHelper? = null
    private var audioFile: File? = null
    /**
     * Used both for the button tints and to restore the record button after recording; it stays
     * black if setMenuController is never called.
     */
    private var brandColor = Color.BLACK

    private var fragment: Fragment? = null
    private var listener: OnPickerItemsClickListener? = null

    var isPickerOpened = false
        private set

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_chat_bottom_picker, this)
        messageEdit = findViewById(R.id.message_et)
        sendButton = findViewById(R.id.send_button)
        attachButton = findViewById(R.id.attach_button)
        recordButton = findViewById(R.id.record_audio_button)
        pickerPanel = findViewById(R.id.picker_panel)

        attachButton.setOnClickListener { listener?.onAddAttachmentsClicked(isPickerOpened) }
        // The raw text is passed on; trimming or rejecting an empty message is left to the
        // listener.
        sendButton.setOnClickListener { listener?.onSendMessageClicked(messageEdit.text.toString()) }
        recordButton.setOnClickListener { if (audioRecorder == null) requestAudioRecording() else stopAudioRecording() }
        // withFragment silently ignores these taps until a fragment is set.
        findViewById<View>(R.id.picker_camera).setOnClickListener { withFragment { imagePickerOpener.openPhotoCamera(it) } }
        findViewById<View>(R.id.picker_gallery).setOnClickListener { withFragment { imagePickerOpener.openGalleryPhotoPicker(it) } }
        findViewById<View>(R.id.picker_video).setOnClickListener { withFragment { openVideoCamera(it) } }
        findViewById<View>(R.id.picker_file).setOnClickListener { withFragment { filePickerOpener.openPicker(it) } }
        findViewById<View>(R.id.picker_location).setOnClickListener { withFragment { MapActivity.pickLocation(it, REQUEST_LOCATION) } }
        // The panel starts hidden, so isPickerOpened and the panel visibility agree from the
        // start.
        closePicker()
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setMenuController(menuController: MenuController) {
        brandColor = menuController.brandColor
        listOf(sendButton, attachButton, recordButton).forEach { it.imageTintList = ColorStateList.valueOf(brandColor) }
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        this.listener = listener
    }

    fun openPicker() {
        isPickerOpened = true
        pickerPanel.visibility = View.VISIBLE
    }

    fun closePicker() {
        isPickerOpened = false
        pickerPanel.visibility = View.GONE
    }

    fun setSendButtonEnable(enabled: Boolean) {
        sendButton.isEnabled = enabled
        sendButton.alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    /**
     * The video Uri must outlive recreation, because the camera writes its file there while this
     * view may be rebuilt.
     */
    fun saveState(outState: Bundle) {
        imagePickerOpener.saveState(outState)
        outState.putParcelable(VIDEO_URI_EXTRA, videoUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        imagePickerOpener.restoreState(savedInstanceState)
        videoUri = savedInstanceState.getParcelable(VIDEO_URI_EXTRA)
    }

    /**
     * Cancelled or failed results are dropped before any branch runs, so the listener hears only
     * about successes.
     */
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_IMAGE -> imagePickerOpener.onActivityResult(fragment, data,
                    ResourceUriListener { listener?.onUriReceived(it, ServerAttachmentType.IMAGE) })
            REQUEST_VIDEO -> {
                // The camera writes to the Uri it was given; a result Uri is used only without one.
                (videoUri ?: data?.data)?.let { listener?.onUriReceived(it, ServerAttachmentType.VIDEO) }
                // Cleared so a later unrelated result cannot send the same video twice.
                videoUri = null
            }
            REQUEST_FILE -> filePickerOpener.onActivityResult(context, data,
                    ResourceUriListener { listener?.onUriReceived(it, ServerAttachmentType.FILE) })
            REQUEST_LOCATION -> MapActivity.getLocation(data)?.let { listener?.onLocationReceived(it) }
        }
    }

    /**
     * Every result goes to each helper that exists; the video and audio helpers stay null until
     * their first request.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        imagePickerOpener.onRequestPermissionsResult(requestCode, grantResults)
        videoPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        audioPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun withFragment(action: (Fragment) -> Unit) {
        fragment?.let(action)
    }

    /**
     * The output Uri is created, its folder made and the Uri stored before the permission request,
     * so the result handler and a restored instance can find the file.
     */
    private fun openVideoCamera(fragment: Fragment) {
        val uri = getVideoCameraFileUri()
        // Assumes a Uri with a path, which the parent-folder creation needs.
        File(uri.path!!).parentFile?.mkdirs()
        videoUri = uri
        videoPermissionHelper = CameraPermissionHelper().apply {
            requestPermission(fragment, OnPermissionGrantedListener {
                val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                fragment.startActivityForResult(intent, REQUEST_VIDEO)
            }, R.string.PERMISSION_CAMERA_TO_TAKE_PHOTO)
        }
    }

    /**
     * Without a fragment no permission can be asked, so the tap does nothing.
     */
    private fun requestAudioRecording() {
        val fragment = fragment ?: return
        val deniedListener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_MICROPHONE_TO_RECORD_AUDIO)
        audioPermissionHelper = PermissionHelper(Manifest.permission.RECORD_AUDIO,
                OnPermissionGrantedListener { startAudioRecording() }, deniedListener).also {
            it.attemptRequestPermissions(fragment)
        }
    }

    private fun startAudioRecording() {
        // The millisecond timestamp gives each recording its own file name within the voice
        // folder.
        val directory = File(Configuration.PROJECT_VOICE_DIR).apply { mkdirs() }
        val file = File(directory, "VOICE_${System.currentTimeMillis()}.m4a")
        audioFile = file
        // Only an IOException is caught; the field stays null then, so the next tap tries to start
        // again.
        audioRecorder = try {
            AudioRecorderHelper()
                    .setOutputFilePath(file.absolutePath)
                    .setMaxDuration(MAX_AUDIO_DURATION_MS)
                    .also { it.startRecording() }
        } catch (e: IOException) {
            // The recorder could not be prepared: nothing records.
            audioFile = null
            return
        }
        // Red marks a running recording; stopAudioRecording restores the brand color.
        recordButton.imageTintList = ColorStateList.valueOf(Color.RED)
    }

    /** Sends the recording unless the recorder dropped it (a failed or empty recording is deleted). */
    private fun stopAudioRecording() {
        audioRecorder?.stopRecording()
        audioRecorder = null
        recordButton.imageTintList = ColorStateList.valueOf(brandColor)
        // Missing or zero-length files are skipped, so a recording stopped before any audio was
        // written sends nothing.
        audioFile?.takeIf { it.exists() && it.length() > 0 }?.let {
            listener?.onUriReceived(Uri.fromFile(it), ServerAttachmentType.AUDIO)
        }
        audioFile = null
    }

    /**
     * The four request codes must differ, since onActivityResult tells results apart by them
     * alone. MAX_AUDIO_DURATION_MS is 5 × 60 × 1000 = 300000 ms, five minutes.
     */
    companion object {
        private const val REQUEST_IMAGE = 701
        private const val REQUEST_VIDEO = 702
        private const val REQUEST_FILE = 703
        private const val REQUEST_LOCATION = 704
        private const val VIDEO_URI_EXTRA = "CHAT_PICKER_VIDEO_URI"
        private const val MAX_AUDIO_DURATION_MS = 5 * 60 * 1000
        private const val DISABLED_ALPHA = 0.4f
    }
}
