// Stand-in for ExoPlayer 2.9-era API (com.google.android.exoplayer2), written from the app's callers.
package com.google.android.exoplayer2

import android.content.Context
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

object ExoPlayerFactory {

    @JvmStatic
    fun newSimpleInstance(context: Context?, trackSelector: DefaultTrackSelector): SimpleExoPlayer = SimpleExoPlayer()
}
