/*
 * Adds a hosted video to the base feed view: the thumbnail and description come from the feed's
 * first attachment, and tapping anywhere on the view opens that attachment fullscreen in a web
 * view.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.FullscreenWebViewActivity
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.ExpandableTextView

abstract class BaseFeedVideoHostingView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    private val thumbnail: ImageView by view(R.id.imageView)
    private val text: ExpandableTextView by view(R.id.text)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    private fun initWebView(model: FeedModel) {
        // A null attachments list makes serverAttachment null; first() throws on an empty non-null
        // list.
        val serverAttachment = model.attachments?.first()
        menuController.imageDownloader.downloadArtyGeekImage(thumbnail, serverAttachment?.thumbnail,  R.drawable.image_placeholder)
        text.text = model.description
        setOnClickListener {
            // The tap does nothing when the attachment has no url.
            serverAttachment!!.url?.let {
                FullscreenWebViewActivity.startMe(context, serverAttachment)
            }
        }

    }
}
