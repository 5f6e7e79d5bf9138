/*
 * Supplies the Violet feed pieces through AbstractFeedTemplate overrides: the feed, post and
 * comments fragments, one view per row kind, the social options bar and the styling of the
 * remove-attachment button. Each row view is built with the parent's context and given
 * R.id.feed_view before it is returned. BaseFeedAdapter picks which factory to call from the row's
 * feed type. This class keeps no fields of its own, so each call stands alone.
 */
package com.ralvevex.app13381.model.template.violet

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13381.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app13381.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13381.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13381.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13381.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13381.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13381.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13381.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13381.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app13381.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13381.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13381.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13381.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app13381.view.videoplayer.PlayerViewStyle

/**
 * Violet feed screens. Item views are built in code and all carry R.id.feed_view, which the feed
 * holders look up.
 */
class VioletFeedTemplate : AbstractFeedTemplate() {

    /**
     * Same player look as the Violet gallery: brand colour for both colour slots.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context) =
        PlayerViewStyle(baseContract.brandColor, baseContract.brandColor,
            ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!)

    /**
     * The feed fragment takes no argument, unlike the post and comments fragments.
     */
    override fun createFeedFragment(): VioletNewsFeedFragment = VioletNewsFeedFragment.newInstance()
    /**
     * New and edited posts share one fragment class and differ in the argument passed: null here,
     * the post in createEditPostFragment.
     */
    override fun createNewPostFragment(): VioletNewPostFragment = VioletNewPostFragment.newInstance(null)
    override fun createEditPostFragment(model: FeedModel): VioletNewPostFragment = VioletNewPostFragment.newInstance(model)
    override fun createCommentsFragment(model: FeedModel): VioletCommentsFragment = VioletCommentsFragment.newInstance(model)

    override fun createFeedTextOnlyView(parent: ViewGroup): View = VioletFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }
    override fun createFeedImageView(parent: ViewGroup): View = VioletFeedImageView(parent.context).apply { id = R.id.feed_view }
    override fun createFeedVideoView(parent: ViewGroup): View = VioletFeedVideoView(parent.context).apply { id = R.id.feed_view }
    /**
     * BaseFeedAdapter sends both its YouTube and Youku types here, so this one hosting view serves
     * both.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): View = VioletFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }
    override fun createFeedMultipleView(parent: ViewGroup): View = VioletFeedMultipleView(parent.context).apply { id = R.id.feed_view }
    override fun createFeedEventView(parent: ViewGroup): View = VioletFeedEventView(parent.context).apply { id = R.id.feed_view }
    override fun createFeedBookingView(parent: ViewGroup): View = VioletFeedBookingView(parent.context).apply { id = R.id.feed_view }
    /**
     * Serves both product types in BaseFeedAdapter, image and video alike; that adapter never
     * gives these rows the player.
     */
    override fun createFeedProductView(parent: ViewGroup): View = VioletFeedProductView(parent.context).apply { id = R.id.feed_view }
    override fun createFeedCouponView(parent: ViewGroup): View = VioletFeedCouponView(parent.context).apply { id = R.id.feed_view }
    /**
     * Row for posts BaseFeedAdapter types as unavailable; the holder there is created with likes
     * and shares turned off.
     */
    override fun createFeedUnavailableView(parent: ViewGroup): View = VioletFeedUnavailableView(parent.context).apply { id = R.id.feed_view }

    /**
     * Built from the given context with no id set, unlike the row views.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView = VioletFeedSocialOptionsView(context)

    override fun getNewPostAttachmentLayoutRes() = R.layout.item_post_attachment

    /**
     * Sets the frame's background to the Violet remove-attachment drawable and tints the icon
     * white.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_violet)
        // Tints the drawable the icon holds at call time; a drawable set later keeps its own
        // colour.
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }
}
