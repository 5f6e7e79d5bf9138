package com.ralvevex.app13381.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseActivity
import com.ralvevex.app13381.model.serverattachment.ServerAttachment

/**
 * Opens a hosted video (YouTube and the like) by its page address in a full-screen web view.
 */
class FullscreenWebViewActivity : BaseActivity() {

    private val webView by lazy { findViewById<WebView>(R.id.webView) }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_web_view)
        findViewById<View>(R.id.backBtn).setOnClickListener { onBackPressed() }
        with(webView) {
            // Hosted players need scripts, and links stay inside this view.
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            loadUrl(intent.getStringExtra(URL_EXTRA) ?: "")
        }
    }

    /**
     * Pausing the view stops a playing video when the screen is left.
     */
    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val URL_EXTRA = "URL_EXTRA"

        fun startMe(context: Context, serverAttachment: ServerAttachment) {
            context.startActivity(Intent(context, FullscreenWebViewActivity::class.java)
                    .putExtra(URL_EXTRA, serverAttachment.url))
        }
    }
}
