package com.ralvevex.app13381.util

import android.content.Context
import java.util.UUID

private const val DEVICE_ID_PREFS = "device_identifier"
private const val DEVICE_ID_KEY = "device_id"

/**
 * A random id made on first use and kept in the app's preferences, so it stays the same until the
 * app's data is cleared.
 */
fun getDeviceId(context: Context): String {
    val prefs = context.getSharedPreferences(DEVICE_ID_PREFS, Context.MODE_PRIVATE)
    return prefs.getString(DEVICE_ID_KEY, null) ?: UUID.randomUUID().toString().also {
        prefs.edit().putString(DEVICE_ID_KEY, it).apply()
    }
}

/**
 * Same as getDeviceId(context). Android 14 added Context.getDeviceId(), which wins over this
 * extension wherever a Context is the receiver.
 */
@JvmName("getDeviceIdOf")
fun Context.getDeviceId(): String = getDeviceId(this)
