/*
 * Shows the view for a post that cannot be displayed, in the substance style. It overrides the
 * layout and gives the login button a background built from the brand gradient.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun initLoginButton(loginButton: TextView) {
        // Styles the button the base passes in, using that button's resources.
        loginButton.background = substanceButtonBg(loginButton.resources, menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_unavailable_substance_layout
    }
}
