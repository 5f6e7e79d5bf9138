package com.ralvevex.app13381.util.listener

import android.view.animation.Animation

/**
 * Animation.AnimationListener with empty callbacks, so users override only what they need.
 */
abstract class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
