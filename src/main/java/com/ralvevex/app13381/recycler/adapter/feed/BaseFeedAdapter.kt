/*
 * Holds the feed rows in one list, turns each post into a holder through the subclass's template,
 * and keeps row positions in step with inserts at the top, deletes and full reloads.
 * playerPosition records the row holding the shared player. Each of those list changes shifts or
 * clears it so it keeps pointing at the same post. movePlayerTo redraws the old and new rows so
 * their holders rebind without or with the player. The player is created on first use, and the
 * owner must let it go through releasePlayer.
 */
package com.ralvevex.app13381.recycler.adapter.feed

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.db.model.feed.RCommentCounterModel
import com.ralvevex.app13381.db.model.feed.REditOwnerModel
import com.ralvevex.app13381.model.feed.EditFeedModel
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.feed.FeedModelMock
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13381.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13381.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app13381.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app13381.util.extension.model.feed.TYPE_BOOKING
import com.ralvevex.app13381.util.extension.model.feed.TYPE_COUPON
import com.ralvevex.app13381.util.extension.model.feed.TYPE_EVENT
import com.ralvevex.app13381.util.extension.model.feed.TYPE_IMAGE
import com.ralvevex.app13381.util.extension.model.feed.TYPE_MULTIPLE
import com.ralvevex.app13381.util.extension.model.feed.TYPE_POST_UNAVAILABLE
import com.ralvevex.app13381.util.extension.model.feed.TYPE_PRODUCT_IMAGE
import com.ralvevex.app13381.util.extension.model.feed.TYPE_PRODUCT_VIDEO
import com.ralvevex.app13381.util.extension.model.feed.TYPE_TEXT_ONLY
import com.ralvevex.app13381.util.extension.model.feed.TYPE_VIDEO
import com.ralvevex.app13381.util.extension.model.feed.TYPE_YOUKU
import com.ralvevex.app13381.util.extension.model.feed.TYPE_YOUTUBE
import com.ralvevex.app13381.util.extension.model.feed.type

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * The feed list shared by the news feed and the profile feed; subclasses pick the template whose
 * views the rows use. Row kinds follow FeedModel.type. One player serves the list: it goes to the
 * first video row of the window reported by notifyItemWindowChanged, every other video row shows
 * its thumbnail.
 */
abstract class BaseFeedAdapter(context: Context, protected val menuController: MenuController)
    : RecyclerView.Adapter<FeedViewHolder>() {

    private val feeds = mutableListOf<FeedModel>()
    private val likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
    /**
     * The lazy object is kept so releasePlayer can ask isInitialized and avoid building a player
     * only to release it; it starts paused.
     */
    private val exoPlayerHolder = lazy {
        ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).apply { playWhenReady = false }
    }
    /**
     * Delegates to the holder; the first read creates the player.
     */
    private val exoPlayer: SimpleExoPlayer by exoPlayerHolder
    private val dataSourceFactory by lazy {
        DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))
    }
    /**
     * Adapter position of the row that owns the player, NO_POSITION when none.
     */
    private var playerPosition = RecyclerView.NO_POSITION

    abstract fun getFeedTemplate(): AbstractFeedTemplate

    val isFeedListEmpty: Boolean
        get() = feeds.isEmpty()

    override fun getItemCount() = feeds.size

    /**
     * The type also depends on whether an account exists, so the same post can map to a different
     * row kind for a guest.
     */
    override fun getItemViewType(position: Int) = feeds[position].type(menuController.accountManager.isAccountExist)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        val template = getFeedTemplate()
        return when (viewType) {
            // Video rows get FeedVideoViewHolder, the holder onBindViewHolder hands the player to.
            TYPE_VIDEO -> FeedVideoViewHolder(template.createFeedVideoView(parent), likeAnimation, menuController)
            TYPE_IMAGE -> LikeAnimationFeedViewHolder(template.createFeedImageView(parent), likeAnimation, menuController)
            TYPE_MULTIPLE -> FeedViewHolder(template.createFeedMultipleView(parent), menuController)
            // Product rows of either media type share one view and never receive the player, since
            // notifyItemWindowChanged looks only for TYPE_VIDEO.
            TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO -> FeedViewHolder(template.createFeedProductView(parent), menuController)
            TYPE_YOUTUBE, TYPE_YOUKU -> FeedViewHolder(template.createFeedYoutubeView(parent), menuController)
            TYPE_BOOKING -> FeedViewHolder(template.createFeedBookingView(parent), menuController)
            TYPE_EVENT -> FeedViewHolder(template.createFeedEventView(parent), menuController)
            TYPE_COUPON -> FeedViewHolder(template.createFeedCouponView(parent), menuController)
            // A post hidden from guests offers nothing to like or share.
            TYPE_POST_UNAVAILABLE -> FeedViewHolder(template.createFeedUnavailableView(parent), menuController, false)
            TYPE_TEXT_ONLY -> FeedViewHolder(template.createFeedTextOnlyView(parent), menuController)
            else -> throw IllegalArgumentException("Unknown feed type $viewType")
        }
    }

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        holder.bind(feeds[position])
        if (holder is FeedVideoViewHolder) {
            // The row at playerPosition gets the player and every other video row gets null.
            // adapterPosition is read when the callback runs, not at bind time, so inserts or
            // deletes in between don't send the player to the wrong row.
            holder.bindExoPlayer(if (position == playerPosition) exoPlayer else null, dataSourceFactory) {
                movePlayerTo(holder.adapterPosition)
            }
        }
    }

    /**
     * A first page replaces the list, a later page is appended.
     */
    fun updateFeeds(newFeeds: List<FeedModel>, isPagination: Boolean) {
        // A fresh first page drops the player's row, since old positions mean nothing in the new
        // list.
        if (!isPagination) {
            feeds.clear()
            playerPosition = RecyclerView.NO_POSITION
        }
        // Appending leaves existing positions unchanged, so playerPosition stays valid.
        feeds.addAll(newFeeds)
        notifyDataSetChanged()
    }

    fun addNewFeed(feed: FeedModel) {
        feeds.add(0, feed)
        // Every row moved down by one; e.g. a player at 3 goes to 4 and stays with the same post.
        if (playerPosition != RecyclerView.NO_POSITION) playerPosition++
        notifyItemInserted(0)
    }

    /**
     * Redraws the row holding this post, whichever instance of it the caller has.
     */
    fun updateFeed(feed: FeedModel) {
        val index = feeds.indexOfFirst { it.id == feed.id }
        // An id not in the list changes nothing; the position is unchanged, so playerPosition is
        // untouched.
        if (index != -1) {
            feeds[index] = feed
            notifyItemChanged(index)
        }
    }

    fun editFeed(editFeedModel: EditFeedModel) {
        // Edits the stored post in place, so its other fields, such as the counters, keep their
        // values.
        withFeed(editFeedModel.id) {
            it.description = editFeedModel.description
            it.attachments = editFeedModel.attachments
            it.openGraph = editFeedModel.openGraph
        }
    }

    fun onFeedDeleted(feed: FeedModel) = deleteFeed(feed)

    fun deleteFeed(feed: FeedModel) {
        val index = feeds.indexOfFirst { it.id == feed.id }
        if (index == -1) return
        feeds.removeAt(index)
        // E.g. deleting index 2: a player at 2 is dropped, one at 5 moves to 4, one at 1 stays.
        playerPosition = when {
            playerPosition == index -> RecyclerView.NO_POSITION
            playerPosition > index -> playerPosition - 1
            else -> playerPosition
        }
        notifyItemRemoved(index)
    }

    /**
     * Carries an edited profile into every post of that owner; null fields were not edited.
     */
    fun updateItemOwner(editOwnerModel: REditOwnerModel) {
        // Every post by that owner is redrawn, so one profile edit may touch many rows; the owner
        // object is changed in place.
        feeds.forEachIndexed { index, feed ->
            val owner = feed.feedOwner
            if (owner != null && owner.id == editOwnerModel.id) {
                editOwnerModel.userName?.let { owner.userName = it }
                // The edited photoUrl is stored as the owner's imageName.
                editOwnerModel.photoUrl?.let { owner.imageName = it }
                notifyItemChanged(index)
            }
        }
    }

    fun updateCommentCounter(commentCounterModel: RCommentCounterModel) {
        // The count is replaced with the given value, not added to.
        withFeed(commentCounterModel.feedId) { it.commentsCount = commentCounterModel.commentCount }
    }

    fun updateLikeCounter(feed: FeedModelMock) {
        // Takes the count from the mock copy of the post.
        withFeed(feed.id) { it.likesCount = feed.likesCount }
    }

    /**
     * Gives the player to the first video row among the completely visible positions, or to none.
     */
    fun notifyItemWindowChanged(window: Pair<Int, Int>) {
        val (first, last) = window
        // A negative first index or a last before first clears the player. last is capped at the
        // final index, so a window (2, 6) over 4 feeds checks only 2..3, and an empty list finds
        // nothing.
        val videoPosition = if (first < 0 || last < first) RecyclerView.NO_POSITION
        else (first..minOf(last, feeds.size - 1)).firstOrNull { getItemViewType(it) == TYPE_VIDEO }
                ?: RecyclerView.NO_POSITION
        movePlayerTo(videoPosition)
    }

    /** Lets the player's codecs and threads go; the owner calls it when it is done with the list. */
    fun releasePlayer() {
        // Later reads get the same released instance; lazy does not build a new one.
        if (exoPlayerHolder.isInitialized()) exoPlayer.release()
    }

    fun pauseVideo() {
        // Touches the player only when a row holds it, so pausing a list that never showed a video
        // does not create one.
        if (playerPosition != RecyclerView.NO_POSITION) {
            exoPlayer.playWhenReady = false
        }
    }

    private fun movePlayerTo(position: Int) {
        // Nothing happens for the current row, so repeated window reports don't keep redrawing.
        if (position == playerPosition) return
        val oldPosition = playerPosition
        // Pauses before playerPosition changes, since pauseVideo checks whether a row holds the
        // player.
        pauseVideo()
        playerPosition = position
        // Redrawing both rows makes onBindViewHolder give the old holder null and the new one the
        // player.
        if (oldPosition != RecyclerView.NO_POSITION) notifyItemChanged(oldPosition)
        if (position != RecyclerView.NO_POSITION) notifyItemChanged(position)
    }

    private fun withFeed(id: Int, change: (FeedModel) -> Unit) {
        // Changes the stored post itself; an id not in the list is ignored.
        val index = feeds.indexOfFirst { it.id == id }
        if (index != -1) {
            change(feeds[index])
            notifyItemChanged(index)
        }
    }
}
