/*
 * Supplies the violet text-only layout resource to the base text-only feed view, with no other
 * changed behavior.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedTextOnlyView

class VioletFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
                                                       defStyleAttr: Int = 0) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.feed_text_only_violet_layout
}
