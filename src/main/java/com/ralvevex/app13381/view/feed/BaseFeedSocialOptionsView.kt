/*
 * Shows a feed item's like, comment and share row and turns taps into model changes, event-bus
 * posts and navigation. Subclasses supply the layout and the liked and unliked icons. The init
 * block inflates that layout and wires the click listeners. Those listeners read the lateinit
 * menuController and feedModel, so setMenuController and bindModel must both run before any tap. A
 * like tap flips the flag on the bound model object itself, posts an event, adjusts the count and
 * redraws through syncUiWithModel.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.preventMultipleClick
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.listener.SimpleAnimationListener

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

abstract class BaseFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    protected abstract fun getLayoutId(): Int
    abstract val likedDrawable: Int
    abstract val unlikedDrawable: Int

    private val likeBnt: LinearLayout
    private val likeIconIv: ImageView
    private val likeTitleIv: TextView
    /**
     * Optional overlay image; the overlay animation only starts or stops when both this and
     * likeAnimation have been set.
     */
    private var animatedLikeIv: ImageView? = null

    private val commentsBtn: LinearLayout
    private val commentsTv: TextView

    private val shareBtn: View

    private lateinit var feedModel: FeedModel

    private var likeAnimation: Animation? = null
    private val bounceAnimation: Animation

    private lateinit var menuController: MenuController

    fun setAnimatedLikeView(animatedLikeView: ImageView): BaseFeedSocialOptionsView {
        animatedLikeIv = animatedLikeView
        return this
    }


    fun setLikeAnimation(likeAnimation: Animation?): BaseFeedSocialOptionsView {
        this.likeAnimation = likeAnimation
        return this
    }

    fun setMenuController(menuController: MenuController): BaseFeedSocialOptionsView {
        this.menuController = menuController
        return this
    }

    fun setCommentsAndLikeVisibility(isVisible: Boolean) : BaseFeedSocialOptionsView {
        likeBnt.visibleIf(isVisible)
        commentsBtn.visibleIf(isVisible)
        return this
    }

    init {
        // Attaches the layout as children of this FrameLayout, so the findViewById calls below
        // look inside it; the layout must contain all six ids.
        inflate(context, getLayoutId(), this)

        likeBnt = findViewById(R.id.like_button)
        likeIconIv = findViewById(R.id.like_button_icon)
        likeTitleIv = findViewById(R.id.like_button_title)
        commentsBtn = findViewById(R.id.comments_button)
        commentsTv = findViewById(R.id.comments_count)
        shareBtn = findViewById(R.id.share_button)
        // Tapping the likes text opens the list of likes for this feed id, while tapping likeBnt
        // toggles the like.
        likeTitleIv.setOnClickListener {
            menuController.navigationController.goFeedLikes(feedModel.id)
        }
        likeBnt.setOnClickListener { onLikeClicked() }
        shareBtn.setOnClickListener { onShareClicked() }
        commentsBtn.setOnClickListener {
            // While isLikeBlocked is true, taps on the comments button do nothing.
            if (!feedModel.isLikeBlocked) {
                menuController.navigationController.goComments(feedModel)
            }
        }
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    }

    fun bindModel(model: FeedModel) {
        feedModel = model
        syncUiWithModel()
        // Stops and hides any overlay animation started for the previously bound model.
        cancelLikeAnimation()
    }

    private fun onLikeClicked() {
        likeBnt.preventMultipleClick()
        likeIconIv.startAnimation(bounceAnimation)
        // The event carries this same model object: isLiked is already flipped when it is posted,
        // but likesCount changes only afterwards. Example: unliked with 4 likes becomes liked, the
        // event is posted, the count becomes 5, the overlay plays and the text redraws with 5.
        feedModel.isLiked = !feedModel.isLiked
        EventBus.getDefault().post(FeedLikeEvent(feedModel))
        if (feedModel.isLiked) {
            feedModel.likesCount = feedModel.likesCount + 1
            startLikeAnimation()
        } else {
            feedModel.likesCount = feedModel.likesCount - 1
        }
        syncUiWithModel()
    }

    private fun onShareClicked() {
        shareBtn.preventMultipleClick()
        EventBus.getDefault().post(FeedShareEvent(feedModel))
    }

    private fun startLikeAnimation() {
        likeAnimation?.let {
            if (animatedLikeIv != null) {
                // Each like replaces the animation's listener, which shows the overlay when the
                // animation starts and hides it when it ends.
                it.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationStart(animation: Animation) {
                        animatedLikeIv?.visible()
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        animatedLikeIv?.gone()
                    }
                })
                animatedLikeIv?.startAnimation(likeAnimation)
            }
        }
    }

    private fun cancelLikeAnimation() {
        likeAnimation?.let {
            if (animatedLikeIv != null) {
                it.cancel()
                animatedLikeIv?.clearAnimation()
                animatedLikeIv?.gone()
            }
        }
    }

    private fun syncUiWithModel() {
        val resources = commentsTv.resources
        val commentsCount = feedModel.commentsCount
        // getQuantityString picks the plural form that matches the count and formats the same
        // count into it, so 1 and 3 can use different wordings.
        commentsTv.text = resources.getQuantityString(R.plurals.COMMENT, commentsCount, commentsCount)
        val likesCount = feedModel.likesCount
        likeTitleIv.text = resources.getQuantityString(R.plurals.LIKE, likesCount, likesCount)
        val liked = feedModel.isLiked
        // The icon follows only isLiked, so it is correct after both bindModel and a toggle.
        likeIconIv.setImageResource(if (liked) likedDrawable else unlikedDrawable)
        Timber.d("likes text: " + likeTitleIv.text + ", comments text: " + commentsTv.text)
    }
}
