/*
 * True only when an active network exists and is connected; no active network counts as offline.
 */
package com.ralvevex.app13381.util.extension.android

import android.content.Context
import android.net.ConnectivityManager

@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
