/*
 * Violet-styled coupon card. It relies on the base binding, then restyles the copy button with the
 * brand color after each bind.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.stylefactory.violetDreamsButton
import com.ralvevex.app13381.view.feed.BaseFeedCouponView

class VioletFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
                                                     defStyleAttr: Int = 0) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_coupon_violet_layout

    override fun bindModel(model: FeedModel) {
        // Runs after the base binding, so the violetDreamsButton background replaces whatever the
        // base set and is rebuilt on every bind.
        super.bindModel(model)
        copyBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }
}
