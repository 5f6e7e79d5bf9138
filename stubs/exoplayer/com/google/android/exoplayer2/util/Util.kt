// Stand-in for ExoPlayer 2.9-era API (com.google.android.exoplayer2), written from the app's callers.
package com.google.android.exoplayer2.util

import android.content.Context
import android.os.Build

object Util {

    /** The application name and its version, followed by the platform. */
    @JvmStatic
    fun getUserAgent(context: Context?, applicationName: String?): String {
        val version = context?.let {
            try {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
        } ?: "?"
        return "$applicationName/$version (Linux;Android ${Build.VERSION.RELEASE})"
    }
}
