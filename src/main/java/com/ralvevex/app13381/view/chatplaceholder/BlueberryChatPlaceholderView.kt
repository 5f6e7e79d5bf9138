/*
 * Blueberry placeholder that styles the button only for solid colours. A colour fills the rounded
 * button background and tints the icon, while gradients leave both unchanged.
 */
package com.ralvevex.app13381.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun getLayoutRes() = R.layout.layout_blueberry_chat_placeholder

    /**
     * The spinner is still tinted by the base setColor.
     */
    override fun setButtonColor(gradient: BrandGradient) {
        // No-op
    }

    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        icon.drawable.colorizeDrawable(color)
    }
}
