/*
 * Shows the social options row of a post in the substance style. It supplies the layout and the
 * two drawables the base view switches between for the like state.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * The first resource is the icon for the liked state and the second for the unliked state.
     */
    override val likedDrawable: Int = R.drawable.ic_feed_liked
    override val unlikedDrawable: Int = R.drawable.ic_feed_unliked

    override fun getLayoutId(): Int {
        return R.layout.feed_social_options_substance_layout
    }
}
