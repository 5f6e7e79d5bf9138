/*
 * Feed row for video posts, built on the like-animation holder. It hands video playback to a
 * VideoViewController built around the row's feed view and shows the description in an expandable
 * text view. The adapter gives the controller its model through bind and its player, data source
 * factory and play-request callback through bindExoPlayer.
 */
package com.ralvevex.app13381.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.view.ExpandableTextView
import com.ralvevex.app13381.view.feed.BaseFeedVideoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View, likeAnimation: Animation, menuController: MenuController):
        LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    /**
     * Looked up inside feedView rather than root, so the ID must sit within the feed view's
     * hierarchy.
     */
    private val commentTv = feedView.findViewById<ExpandableTextView>(R.id.commentTv)
    private val videoController: VideoViewController =
            VideoViewController(menuController, root.findViewById<BaseFeedVideoView>(R.id.feed_view))

    init {
        // The superclass init has already run, and LikeAnimationFeedViewHolder keeps the default
        // addSocialOptions, so the social options view is normally set before this line runs.
        feedView.socialOptionsView?.setAnimatedLikeView(root.findViewById<ImageView>(R.id.animated_like))
    }

    override fun bind(model: FeedModel) {
        super.bind(model)
        videoController.setModel(model)
        commentTv.setText(model.description)
        // Called on every bind after the text is set, because the same view is reused across rows.
        commentTv.restoreExpand()
    }

    /**
     * The player may be null; it is passed through to the controller unchanged along with the
     * factory and listener.
     */
    fun bindExoPlayer(exoPlayer: SimpleExoPlayer?,
                      dataSourceFactory: DataSource.Factory,
                      playRequestListener: (Unit) -> Unit) {
        videoController.setExoPlayer(exoPlayer, dataSourceFactory, playRequestListener)
    }

}
