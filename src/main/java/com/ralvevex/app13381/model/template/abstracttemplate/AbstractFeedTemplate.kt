/*
 * Declares the style-specific parts of the news feed. These are the feed screen fragment, one item
 * `View` per post kind (text, image, video, YouTube, multiple, event, booking, product, coupon and
 * unavailable), comments, new-post and edit-post fragments, and video player styling. Each item
 * factory receives the parent `ViewGroup` the view will sit in. Instances come from
 * `TemplateFactory.createFeedTemplate`.
 */
package com.ralvevex.app13381.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes

import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13381.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13381.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13381.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {
    abstract fun createFeedFragment(): BaseNewsFeedFragment

    abstract fun createFeedTextOnlyView(parent: ViewGroup): View

    abstract fun createFeedImageView(parent: ViewGroup): View

    abstract fun createFeedVideoView(parent: ViewGroup): View

    abstract fun createFeedYoutubeView(parent: ViewGroup): View

    abstract fun createFeedMultipleView(parent: ViewGroup): View

    abstract fun createFeedEventView(parent: ViewGroup): View

    abstract fun createFeedBookingView(parent: ViewGroup): View

    abstract fun createFeedProductView(parent: ViewGroup): View

    abstract fun createFeedCouponView(parent: ViewGroup): View

    abstract fun createFeedUnavailableView(parent: ViewGroup): View

    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment

    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView

    abstract fun createNewPostFragment(): BaseNewPostFragment

    /**
     * Editing returns the same `BaseNewPostFragment` type as creating a post, but receives the
     * existing `FeedModel` to edit.
     */
    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment

    @LayoutRes
    abstract fun getNewPostAttachmentLayoutRes(): Int

    /**
     * This returns nothing and acts on views the caller already holds. It styles the
     * remove-attachment button and icon rather than creating them.
     */
    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout,
                                            removeIcon: ImageView)

    /**
     * Building the feed's `PlayerViewStyle` requires both a `BaseContract` and a `Context`.
     */
    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
}
