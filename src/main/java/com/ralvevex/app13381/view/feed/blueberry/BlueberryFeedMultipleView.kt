/*
 * Blueberry styling of BaseFeedMultipleView that changes only the layout; @JvmOverloads emits the
 * one-, two- and three-argument constructors, so XML inflation works too.
 */
package com.ralvevex.app13381.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedMultipleView

class BlueberryFeedMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_multiple_blueberry_layout
}
