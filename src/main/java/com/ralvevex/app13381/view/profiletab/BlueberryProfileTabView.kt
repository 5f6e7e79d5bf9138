/*
 * Profile tab variant with an icon and a divider that shows selection purely by recolouring.
 * setSelected and setDefault both feed one shared routine, which paints the card, tints the icon,
 * colours the divider and sets the title and counter text colours. The selected card uses
 * brandColor when it is non-zero and otherwise uses the blueberry blue. Gradient backgrounds are
 * ignored.
 */
package com.ralvevex.app13381.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.setBackgroundColorRes
import com.ralvevex.app13381.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    private lateinit var iconView: ImageView
    private lateinit var dividerView: View

    init {
        // This init runs after the base init, so the layout is already inflated and these ids can
        // be found.
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override fun setSelected() {
        initViews(if (brandColor != 0) brandColor else ContextCompat.getColor(context, R.color.blueberry_blue_color), android.R.color.white, android.R.color.white, android.R.color.white)
    }

    override fun setDefault() {
        initViews(ContextCompat.getColor(context, android.R.color.white), R.color.text_blue_grey_2, R.color.background_light_gray, R.color.text_dark_blue_grey)
    }

    /**
     * The first argument is an already resolved colour value, while the other three are resource
     * ids still to be resolved.
     */
    private fun initViews(@ColorInt cardBackgroundColor: Int, @ColorRes iconColorRes: Int, @ColorRes dividerColorRes: Int, @ColorRes textColorRes: Int) {
        root.setCardBackgroundColor(cardBackgroundColor)
        // colorizeDrawable takes a colour value, so the resource id is resolved through
        // ContextCompat first.
        iconView.drawable.colorizeDrawable(ContextCompat.getColor(context, iconColorRes))
        dividerView.setBackgroundColorRes(dividerColorRes)
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {}

    override fun setIcon(@DrawableRes iconId: Int) {
        iconView.run { setImageDrawable(ContextCompat.getDrawable(context, iconId)) }
    }

    override fun getLayoutId() = R.layout.profile_tab_blueberry

}
