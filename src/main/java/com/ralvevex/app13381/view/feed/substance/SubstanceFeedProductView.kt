/*
 * Shows a product post in the substance style. It overrides only the placeholder drawable, the
 * layout and the way the buy button is styled.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) : BaseFeedProductView(context, attrs, defStyleAttr) {

    /**
     * Shown by the base view through this override when no product image is available.
     */
    override val placeholderId: Int = R.drawable.ic_substance_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // Styles whichever button the base hands in, using that button's resources and the brand
        // gradient.
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_product_substance_layout
    }
}
