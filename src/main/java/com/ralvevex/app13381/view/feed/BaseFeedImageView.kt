/*
 * Base feed cell for a single photo post: binding shows the description, sizes the media
 * container, loads the first file as the photo and hands the animated like view to the social
 * options view. The photo tap opens that first file full screen.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.AnimatedLikeViewProvider
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.model.feed.firstFileName
import com.ralvevex.app13381.view.ExpandableTextView

abstract class BaseFeedImageView : BaseFeedView, AnimatedLikeViewProvider {

    private val commentView by view<ExpandableTextView>(R.id.comment)
    private val photoView by view<ImageView>(R.id.photo)
    private val mediaContainer by view<View>(R.id.media_container)
    override val animatedLikeView: ImageView by view(R.id.animated_like)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        ogiView = findViewById(R.id.ogi_view)
        // The listener reads feedModel at tap time, so it always follows the model bound most
        // recently rather than the one present when the listener was set.
        photoView.setOnClickListener {
            menuController.navigationController.goImageFullScreen(photoView, feedModel.firstFileName()!!)
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)
        commentView.text = model.description
        adjustMediaContainerHeight(mediaContainer, model)
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.firstFileName(), R.drawable.image_placeholder)
        // This runs after the text is assigned, so the restored expand state applies to the new
        // description.
        commentView.restoreExpand()
    }
}
