/*
 * Gives the base image feed view its violet layout; every behavior comes from the base class.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedImageView

class VioletFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
                                                    defStyleAttr: Int = 0) : BaseFeedImageView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.feed_image_violet_layout
}
