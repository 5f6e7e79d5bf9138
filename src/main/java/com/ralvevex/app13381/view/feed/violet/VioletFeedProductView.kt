/*
 * Violet-styled product card: it supplies its layout and the blueberry placeholder drawable to the
 * base product view. It styles the buy button with the brand color.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.stylefactory.violetDreamsButton
import com.ralvevex.app13381.view.feed.BaseFeedProductView

class VioletFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
                                                      defStyleAttr: Int = 0) : BaseFeedProductView(context, attrs, defStyleAttr) {
    override val placeholderId = R.drawable.ic_blueberry_placeholder

    override fun getLayoutId() = R.layout.feed_product_violet_layout

    /**
     * The background is built from the button's own resources and menuController's brand color
     * each time this is called.
     */
    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = violetDreamsButton(buyButton.resources, menuController.brandColor)
    }
}
