/*
 * Blueberry variant of the feed image card. It only supplies its own layout, and all binding comes
 * from BaseFeedImageView.
 */
package com.ralvevex.app13381.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedImageView

class BlueberryFeedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_image_blueberry_layout
}
