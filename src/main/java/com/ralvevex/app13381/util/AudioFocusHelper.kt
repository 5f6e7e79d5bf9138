/*
 * Requests and abandons full, music-type audio focus on behalf of a caller's lambda. It uses the
 * focus-request API on Android O and later and the stream-based API before that. A file-level map
 * keeps one platform listener per lambda, so abandonAudioFocus passes the platform the same
 * listener that requestAudioFocus registered. The caller must therefore pass the same lambda
 * instance to both calls. The request also reports its immediate outcome to that lambda.
 */
package com.ralvevex.app13381.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * One platform listener per caller's lambda: the platform matches an abandon to its request by
 * that listener, so both must pass the same one.
 */
private val focusListeners = mutableMapOf<(Int) -> Unit, AudioManager.OnAudioFocusChangeListener>()

/**
 * getOrPut returns the wrapper already stored for this lambda, so repeated calls with the same
 * instance yield the same platform listener until abandonAudioFocus removes it.
 */
private fun focusListener(onAudioFocusChangeListener: (focusChange: Int) -> Unit) =
    focusListeners.getOrPut(onAudioFocusChangeListener) {
        AudioManager.OnAudioFocusChangeListener { focusChange -> onAudioFocusChangeListener(focusChange) }
    }

fun requestAudioFocus(context: Context, onAudioFocusChangeListener: (focusChange: Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        audioManager.requestAudioFocus(
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(focusListener(onAudioFocusChangeListener))
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())
                .build())
    } else {
        audioManager.requestAudioFocus(
            focusListener(onAudioFocusChangeListener),
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN)
    }

    // The outcome is also delivered synchronously through the lambda: GRANTED becomes
    // AUDIOFOCUS_GAIN and any other result becomes AUDIOFOCUS_LOSS.
    onAudioFocusChangeListener(
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) AudioManager.AUDIOFOCUS_GAIN
        else AudioManager.AUDIOFOCUS_LOSS)
}

fun abandonAudioFocus(context: Context, onAudioFocusChangeListener: (focusChange: Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The request is rebuilt with the same settings, and it takes its listener from
        // focusListener, so this must run while the map entry still exists.
        audioManager.abandonAudioFocusRequest(
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(focusListener(onAudioFocusChangeListener))
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()).
                build()
        )
    } else {
        audioManager.abandonAudioFocus(
            focusListener(onAudioFocusChangeListener))
    }
    // The entry is dropped only after abandoning. Removing it first would make focusListener
    // create a new wrapper that the platform never saw.
    focusListeners.remove(onAudioFocusChangeListener)
}
