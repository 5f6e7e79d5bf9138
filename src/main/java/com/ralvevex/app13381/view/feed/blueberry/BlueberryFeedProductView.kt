/*
 * Blueberry styling of BaseFeedProductView that supplies its own layout and image placeholder, and
 * in initBuyButton styles the buy button the base class hands in with a background and text color
 * built from the brand color.
 */
package com.ralvevex.app13381.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13381.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13381.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    override val placeholderId: Int = R.drawable.ic_blueberry_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // One brand color value read from the inherited menuController feeds both calls below,
        // keeping background and text in step.
        val brandColor = menuController.brandColor
        buyButton.background = blueberryBorderedButtonBg(buyButton.resources, brandColor)
        buyButton.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_product_blueberry_layout
}
