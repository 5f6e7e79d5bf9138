/*
 * Blueberry styling of BaseFeedSocialOptionsView that gives the base class its own layout plus the
 * drawables for the liked and unliked states.
 */
package com.ralvevex.app13381.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * Both values are drawable resource ids, passed to the base class as property overrides.
     */
    override val likedDrawable: Int = R.drawable.ic_feed_liked

    override val unlikedDrawable: Int = R.drawable.ic_feed_unliked

    override fun getLayoutId(): Int = R.layout.feed_social_options_blueberry_layout
}
