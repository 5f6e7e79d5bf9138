/*
 * Hosts a video trimmer that lets the user keep part of a chosen video and returns the trimmed
 * file's URI to the calling fragment. startForResult resolves the video URI to a file path.
 * onCreate configures the trimmer with a length cap, the project video directory and that path.
 * The activity also receives the trimmer's callbacks: getResult finishes with RESULT_OK and the
 * URI, and cancelAction finishes with RESULT_CANCELED.
 */
package com.ralvevex.app13381.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.Configuration
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseActivity
import life.knowledge4.videotrimmer.K4LVideoTrimmer
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber

class VideoTrimmerActivity : BaseActivity(), OnTrimVideoListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)

        // The path is null when startForResult ran without a fragment context, so it falls back to
        // an empty string before Uri.parse.
        val path = intent.getStringExtra(VIDEO_PATH_EXTRA) ?: ""
        Timber.d("onCreate, path $path")
        with (get<K4LVideoTrimmer>(R.id.videoTrimmer)) {
            setMaxDuration(15)
            setOnTrimVideoListener(this@VideoTrimmerActivity)

            val destinationPath = Configuration.PROJECT_VIDEO_DIR
            setDestinationPath(destinationPath)

            setVideoURI(Uri.parse(path))
        }
    }

    override fun getResult(uri: Uri?) {
        Timber.d("getResult(uri = [$uri])")
        // With a null uri no result is set, so the caller sees Android's default RESULT_CANCELED
        // even though finish still runs.
        uri?.let {
            val intent = Intent()
            intent.data = it
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun cancelAction() {
        Timber.d("cancelAction()")
        get<K4LVideoTrimmer>(R.id.videoTrimmer).destroy()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onError(message: String) {
    }

    override fun onTrimStarted() {
    }

    companion object {

        private const val VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA"

        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val context = fragment.context
            val intent = Intent(context, VideoTrimmerActivity::class.java)
            val path = context?.let { FileUtils.getPath(it, videoUri) }
            intent.putExtra(VIDEO_PATH_EXTRA, path)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
