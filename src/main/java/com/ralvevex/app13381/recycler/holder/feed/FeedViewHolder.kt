/*
 * Base holder for feed rows. It gives the feed view the menu controller, can append a
 * social-options view from the feed template, and resets the swipe actions on each bind. For the
 * logged-in user's own posts, swiping reveals edit on the left and delete on the right; for other
 * posts only a report button on the right. Those buttons post FeedEditEvent, FeedDeleteEvent or
 * FeedReportEvent on the default EventBus instead of calling a listener. Layouts without a
 * swipeLayout skip the swipe setup.
 */
package com.ralvevex.app13381.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.extension.model.feed.userId
import com.ralvevex.app13381.view.feed.BaseFeedView

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

/**
 * addSocialOptions defaults to true, and subclasses that pass nothing get the social options view.
 */
open class FeedViewHolder(root: View, private val menuController: MenuController, addSocialOptions: Boolean = true)
    : RecyclerView.ViewHolder(root) {

    /**
     * Protected so the like-animation and video subclasses can configure the same feed view.
     */
    protected val feedView: BaseFeedView = root.findViewById(R.id.feed_view)

    /**
     * Nullable because a layout may lack the swipe container; bind then skips all swipe handling.
     */
    private val swipeLayout: SwipeLayout? = root.findViewById(R.id.swipeLayout)

    private val leftBtn = root.findViewById<ImageView>(R.id.leftBtn)

    private val rightBtn = root.findViewById<ImageView>(R.id.rightBtn)

    private val leftButtonContainer = root.findViewById<FrameLayout>(R.id.leftButtonContainer)

    init {
        feedView.setMenuController(menuController)
        if (addSocialOptions) {
            // The view is added to the feed view and also stored on it, so subclasses such as the
            // video holder can reach it afterwards.
            val feedSocialOptionsView = menuController.feedTemplate.createFeedSocialOptions(feedView.context)
            feedView.addView(feedSocialOptionsView)
            feedView.socialOptionsView = feedSocialOptionsView
        }
    }

    open fun bind(model: FeedModel) {
        feedView.bindModel(model)

        swipeLayout?.let {
            with(it) {
                // The layout is reset on every bind before its buttons are reconfigured, because
                // the same layout is reused for a different post.
                reset()
                setSwipeEnable(model)
            }
        }
    }

    /**
     * The null check means a post is never treated as mine when no user is logged in, even if
     * model.userId() is also null.
     */
    private fun isMyFeed(model: FeedModel): Boolean
            = menuController.loggedUserId != null && model.userId() == menuController.loggedUserId

    /**
     * Both branches reassign the right button's icon, background and action, so a recycled row
     * never keeps the other branch's action; the left button is hidden by collapsing its
     * container.
     */
    private fun setSwipeEnable(model: FeedModel): SwipeLayout? {
        return swipeLayout.apply {
            if (isMyFeed(model)) {
                leftButtonContainer.setVisibility(View.VISIBLE)
                setupSwipeView(rightBtn, R.drawable.ic_delete, R.drawable.shape_delete) {
                    // The lambda captures this bind's model, so the posted event always refers to
                    // the post currently shown.
                    EventBus.getDefault().post(FeedDeleteEvent(model))
                }
                setupSwipeView(leftBtn, R.drawable.ic_edit, R.drawable.shape_edit) {
                    EventBus.getDefault().post(FeedEditEvent(model))
                }
            } else {
                leftButtonContainer.setVisibility(View.GONE)
                setupSwipeView(rightBtn, R.drawable.ic_blueberry_report, R.drawable.shape_report_right) {
                    EventBus.getDefault().post(FeedReportEvent(model))
                }
            }
        }
    }

    /**
     * Each call replaces the view's previous click listener, icon and background, which is what
     * lets setSwipeEnable reuse the same buttons across binds.
     */
    private fun setupSwipeView(imageView: ImageView, iconId: Int, shapeId: Int, clickListener: () -> Unit) {
        with(imageView) {
            setImageDrawable(ContextCompat.getDrawable(context, iconId))
            setOnClickListener { clickListener() }
            setBackground(ContextCompat.getDrawable(context, shapeId))
        }
    }

}
