/*
 * Shows an image post using only the base image behaviour, with the substance layout swapped in.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedImageView

class SubstanceFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0) : BaseFeedImageView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.feed_image_substance_layout
    }
}
