// Stand-in for ExoPlayer 2.9-era API (com.google.android.exoplayer2), written from the app's callers.
package com.google.android.exoplayer2.upstream

/** Reads media; here only the factory that a media source is built with is needed. */
interface DataSource {
    interface Factory
}
