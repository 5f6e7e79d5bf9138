/*
 * Gives the base multiple-item feed view its violet layout resource; all other behavior is
 * inherited unchanged.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedMultipleView

class VioletFeedMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : BaseFeedMultipleView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.feed_multiple_violet_layout
}
