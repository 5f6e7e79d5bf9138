/*
 * Violet placeholder for unavailable feed items. Its only constructor takes just a Context, so it
 * is built in code, and it sets its own layout params.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.widget.LinearLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedUnavailableView

class VioletFeedUnavailableView(context: Context) : BaseFeedUnavailableView(context) {

    /**
     * Full width, content height; these are LinearLayout params, matching a LinearLayout parent.
     */
    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_unavailable_violet_layout
    }
}
