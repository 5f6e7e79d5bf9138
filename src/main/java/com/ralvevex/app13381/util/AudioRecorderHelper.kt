/*
 * Records microphone audio to an AAC-encoded MPEG-4 file. Set the output path, which is required,
 * and optionally a maximum duration, then call startRecording and later stopRecording. One
 * MediaRecorder is held between those two calls and released on stop.
 */
package com.ralvevex.app13381.util

import android.media.MediaRecorder

import java.io.File
import java.io.IOException

import timber.log.Timber

class AudioRecorderHelper {

    private lateinit var outputFilePath: String
    private var recorder: MediaRecorder? = null
    /**
     * The value -1 means no limit; startRecording applies any other value.
     */
    private var maxDurationMs = -1

    fun setOutputFilePath(filePath: String): AudioRecorderHelper {
        outputFilePath = filePath
        return this
    }

    fun setMaxDuration(maxDuration: Int): AudioRecorderHelper {
        this.maxDurationMs = maxDuration
        return this
    }

    fun startRecording() {
        if (!this::outputFilePath.isInitialized) throw IllegalStateException("Please call setOutputFilePath(String filePath)")
        recorder = MediaRecorder()
        recorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            // MediaRecorder needs the source, then the format, then the encoder, all before
            // prepare.
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(outputFilePath)
            if (maxDurationMs != -1) {
                setMaxDuration(maxDurationMs)
            }
            try {
                prepare()
            } catch (e: IOException) {
                Timber.e("prepare() failed")
                // On prepare failure nothing starts, the recorder is released and the error is rethrown.
                release()
                recorder = null
                throw e
            }
            start()
        }
    }

    fun stopRecording() {
        recorder?.apply {
            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // when it is called right after start; the incomplete output file is then deleted.
                stop()
            } catch (e: RuntimeException) {
                File(outputFilePath).delete()
            } finally {
                // Release happens in finally so the recorder is freed either way. Afterwards
                // recorder is null, so a second stopRecording does nothing.
                release()
                recorder = null
            }
        }
    }
}
