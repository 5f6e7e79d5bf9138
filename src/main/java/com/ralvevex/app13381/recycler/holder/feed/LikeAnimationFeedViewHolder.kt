/*
 * Feed row holder that keeps FeedViewHolder's default social options and gives the feed view the
 * like animation in its init, after the base init has run.
 */
package com.ralvevex.app13381.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app13381.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(root: View, likeAnimation: Animation, menuController: MenuController):
        FeedViewHolder(root, menuController) {

    init {
        feedView.withLikeAnimation(likeAnimation)
    }

}
