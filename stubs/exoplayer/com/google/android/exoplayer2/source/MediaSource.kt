// Stand-in for ExoPlayer 2.9-era API (com.google.android.exoplayer2), written from the app's callers.
package com.google.android.exoplayer2.source

import android.net.Uri

/** Where a player's media comes from. */
interface MediaSource {
    val uri: Uri
}
