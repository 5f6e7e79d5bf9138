package com.ralvevex.app13381.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ralvevex.app13381.model.file.ServerAttachmentType

/**
 * Plays a video from a hosting site (YouTube, Youku) in its embedded web player.
 */
class VideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        WebView(context, attrs, defStyleAttr) {

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(url: String?, type: ServerAttachmentType) {
        if (url.isNullOrEmpty()) return
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        webChromeClient = WebChromeClient()
        val html = "<html><body style=\"margin:0;background:#000\"><iframe width=\"100%\" height=\"100%\" " +
                "src=\"${embedUrl(url, type)}\" frameborder=\"0\" allowfullscreen></iframe></body></html>"
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    companion object {

        /** A YouTube watch or short link becomes its embed address; other links are embedded as given. */
        fun embedUrl(url: String, type: ServerAttachmentType): String {
            if (type != ServerAttachmentType.YOUTUBE || url.contains("/embed/")) return url
            val uri = Uri.parse(url)
            val videoId = uri.getQueryParameter("v") ?: uri.lastPathSegment ?: return url
            return "https://www.youtube.com/embed/$videoId"
        }
    }
}
