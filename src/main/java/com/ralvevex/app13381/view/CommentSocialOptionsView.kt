/*
 * Binds one LikableAndSharableViewModel to a like button, a like count and a share button. Each
 * like tap flips the model's liked flag, bounces the icon, plays the big heart on the view given
 * by setAnimatedLikeView when the new state is liked, and then redraws the icon and count from the
 * model. Both taps do nothing until bindEntity has been called.
 */
package com.ralvevex.app13381.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.comments.LikableAndSharableViewModel

/**
 * Like and share bar above a post's or gallery item's comments. A tap on like flips the like
 * (the model counts it and tells the server), bounces the heart and plays the like animation on the
 * header's heart; share hands over to the model.
 */
class CommentSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val likeButton: View
    private val likeIcon: ImageView
    private val likeTitle: TextView
    private val shareButton: View
    /**
     * Both animations are loaded once and reused on every tap.
     */
    private val bounceAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    private val likeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
    /**
     * Optional; without it a like only bounces the small icon.
     */
    private var animatedLikeView: ImageView? = null
    private var entity: LikableAndSharableViewModel? = null

    init {
        inflate(context, R.layout.view_comment_social_options, this)
        likeButton = findViewById(R.id.like_button)
        likeIcon = findViewById(R.id.like_button_icon)
        likeTitle = findViewById(R.id.like_button_title)
        shareButton = findViewById(R.id.share_button)
        likeButton.setOnClickListener { onLikeClicked() }
        shareButton.setOnClickListener { entity?.share() }
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        this.animatedLikeView = animatedLikeView
    }

    fun bindEntity(entity: LikableAndSharableViewModel) {
        this.entity = entity
        syncUi()
    }

    private fun onLikeClicked() {
        val entity = entity ?: return
        // The model itself works out the new count, so the label is redrawn from it in syncUi
        // afterwards, not changed here.
        entity.liked = !entity.liked
        likeIcon.startAnimation(bounceAnimation)
        if (entity.liked) {
            animatedLikeView?.let {
                it.visibility = View.VISIBLE
                // The listener is replaced on each tap because the animation is shared; it hides
                // the heart once the animation ends.
                likeAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        it.visibility = View.GONE
                    }
                })
                it.startAnimation(likeAnimation)
            }
        }
        syncUi()
    }

    private fun syncUi() {
        val entity = entity ?: return
        likeIcon.setImageResource(if (entity.liked) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
        // likesCount serves both as the plural quantity and as the format argument, so 1 picks the
        // singular form and 5 the plural.
        likeTitle.text = resources.getQuantityString(R.plurals.LIKE, entity.likesCount, entity.likesCount)
    }
}
