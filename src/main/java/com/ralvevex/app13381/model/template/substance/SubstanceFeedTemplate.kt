/*
 * Supplies the Substance look of the news feed: the feed, new-post, edit-post and comments
 * fragments, one view class per kind of post, the social options bar, the video player style and
 * the styling of the remove-attachment button. Every post view is built from the parent's context
 * and given the same id, R.id.feed_view, so whichever type the caller asks for, the result can be
 * found by that one id. The video style is assembled fresh on each call from the brand color read
 * from the BaseContract and two resources. No field is held, so each method can be called in any
 * order.
 */
package com.ralvevex.app13381.model.template.substance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13381.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app13381.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13381.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13381.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    override fun getNewPostAttachmentLayoutRes(): Int = R.layout.item_post_attachment

    /**
     * Passes brandColor, a grey text color and the scrubber drawable to PlayerViewStyle in that
     * order; the !! throws a NullPointerException if the drawable cannot be loaded, rather than
     * building a style without it.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val defaultColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val timeBarBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, defaultColor, timeBarBackgroundDrawable)
    }

    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    override fun createNewPostFragment(): SubstanceNewPostFragment {
        // The same fragment class serves creating and editing; here no model is passed, while
        // createEditPostFragment passes the post being edited.
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView {
        return SubstanceFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView {
        return SubstanceFeedImageView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView {
        return SubstanceFeedVideoView(parent.context).apply { id = R.id.feed_view }
    }

    /**
     * Takes a Context rather than a parent and, unlike the post views, sets no id on the view it
     * returns.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return SubstanceFeedSocialOptionsView(context)
    }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView {
        return SubstanceFeedMultipleView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView {
        return SubstanceFeedProductView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView {
        return SubstanceFeedUnavailableView(parent.context).apply { id = R.id.feed_view }
    }

    /**
     * Embedded hosted videos use SubstanceFeedVideoHostingView, a separate class from
     * SubstanceFeedVideoView used for directly played videos.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        return SubstanceFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        return SubstanceFeedBookingView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        return SubstanceFeedEventView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView {
        return SubstanceFeedCouponView(parent.context).apply { id = R.id.feed_view }
    }

    /**
     * Sets the Substance background on the button, then tints the icon's current drawable black;
     * the icon must already hold a drawable when this runs.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        colorizeDrawable(removeIcon.drawable, Color.BLACK)
    }
}
