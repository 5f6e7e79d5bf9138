/*
 * Supplies the Blueberry variants for the news feed by overriding AbstractFeedTemplate. It covers
 * the feed, new post, edit post and comments fragments. It also builds one item view per feed
 * content type, the social options bar and the video player style, and styles the remove button on
 * new post attachments. Most view factories only inflate a Blueberry layout into the given parent.
 * The attachment layout is the one resource here without a Blueberry suffix.
 */
package com.ralvevex.app13381.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13381.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app13381.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.inflate
import com.ralvevex.app13381.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13381.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app13381.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    /**
     * Held in a field and returned by getNewPostAttachmentLayoutRes; unlike the feed item layouts
     * it carries no Blueberry suffix.
     */
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    /**
     * Combines the brand color from baseContract with a grey color and a scrubber drawable; the !!
     * throws a NullPointerException if the drawable cannot be resolved.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context) =
        PlayerViewStyle(baseContract.brandColor,
            ContextCompat.getColor(context, R.color.text_grey_500),
            ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!)

    override fun createFeedFragment(): BlueberryNewsFeedFragment = BlueberryNewsFeedFragment.newInstance()
    /**
     * Passing null opens the fragment as an empty new post, while createEditPostFragment below
     * passes the existing FeedModel to edit.
     */
    override fun createNewPostFragment(): BlueberryNewPostFragment = BlueberryNewPostFragment.newInstance(null)
    override fun createEditPostFragment(model: FeedModel): BlueberryNewPostFragment = BlueberryNewPostFragment.newInstance(model)
    override fun createCommentsFragment(model: FeedModel): BlueberryCommentsFragment = BlueberryCommentsFragment.newInstance(model)

    /**
     * Each content type has its own factory so the caller can pick the layout by feed item type;
     * each returns a newly inflated, unbound view.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_text_only_blueberry)
    override fun createFeedImageView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_image_blueberry)
    override fun createFeedVideoView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_video_blueberry)
    override fun createFeedMultipleView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_multiple_blueberry)
    override fun createFeedProductView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_product_blueberry)
    override fun createFeedUnavailableView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_unavailable_blueberry)
    /**
     * The video hosting layout is used for this factory, not the plain video layout used by
     * createFeedVideoView.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_video_hosting_blueberry)
    override fun createFeedBookingView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_booking_blueberry)
    override fun createFeedEventView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_event_blueberry)
    override fun createFeedCouponView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_coupon_blueberry)

    /**
     * Built in code from a Context rather than inflated from a layout resource, unlike the item
     * views above.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView = BlueberryFeedSocialOptionsView(context)

    /**
     * Styles the remove button that the caller already inflated; it creates no views of its own.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        // Recolors the icon's current drawable in place, so removeIcon must already have a
        // drawable set, or the call on a null drawable fails.
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    override fun getNewPostAttachmentLayoutRes() = newPostAttachmentLayoutRes

}
