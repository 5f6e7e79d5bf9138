/*
 * Shows a coupon post in the substance style, keeping the base binding and changing only the
 * layout and the copy button's background.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.feed.BaseFeedCouponView

class SubstanceFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // Runs after super.bindModel on every bind, so this gradient background overrides any
        // background the base binding set on the button.
        copyBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_coupon_substance_layout
    }
}
