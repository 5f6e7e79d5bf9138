/*
 * Shows a post with several items through the base multiple view, changing nothing but the layout
 * resource.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedMultipleView

class SubstanceFeedMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_multiple_substance_layout
    }
}
