/*
 * Blueberry-styled coupon card. The base binding runs first, and then the copy button is restyled
 * with the brand color from menuController.
 */
package com.ralvevex.app13381.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13381.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13381.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        val brandColor = menuController.brandColor
        // The styling runs on every bind rather than once at construction, so each bind applies
        // the brand color current at that moment.
        copyBtn.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(borderedButtonTextColor(brandColor))
        }
    }

    override fun getLayoutId(): Int = R.layout.feed_coupon_blueberry_layout
}
