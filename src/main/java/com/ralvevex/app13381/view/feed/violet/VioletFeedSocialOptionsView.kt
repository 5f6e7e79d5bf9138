/*
 * Violet-styled social options bar. It supplies its layout and the liked and unliked drawables to
 * the base view, and gives itself a fixed height.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.dp2px
import com.ralvevex.app13381.view.feed.BaseFeedSocialOptionsView

class VioletFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
                                                            defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.feed_social_options_violet_layout

    override val likedDrawable = R.drawable.ic_feed_liked_violet
    override val unlikedDrawable = R.drawable.ic_feed_unliked_violet

    init {
        // Full-width FrameLayout params, 48dp tall via dp2px and truncated to Int, set during
        // construction.
        layoutParams =  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  dp2px(resources, 48f).toInt())
    }
}
