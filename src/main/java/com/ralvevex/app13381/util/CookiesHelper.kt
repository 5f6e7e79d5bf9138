/*
 * Deletes the app's WebView cookies. From API 22 it uses removeAllCookies and then flush. Older
 * releases clear all and session cookies inside a CookieSyncManager session.
 */
package com.ralvevex.app13381.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

fun clearCookies(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    } else {
        // Sync is started before removal, then stopped and forced afterward, so the deletions
        // reach storage on these older releases.
        val cookieSyncMngr = CookieSyncManager.createInstance(context)
        cookieSyncMngr?.startSync()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        cookieSyncMngr?.stopSync()
        cookieSyncMngr?.sync()
    }
}
