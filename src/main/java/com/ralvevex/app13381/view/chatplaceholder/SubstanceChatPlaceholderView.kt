/*
 * Substance placeholder that styles the button only from gradients. A plain colour leaves the
 * button untouched.
 */
package com.ralvevex.app13381.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun getLayoutRes() = R.layout.layout_substance_chat_placeholder

    /**
     * A plain colour still reaches the spinner through the base setColor.
     */
    override fun setButtonColor(color: Int) {
        // No-op
    }

    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }
}
