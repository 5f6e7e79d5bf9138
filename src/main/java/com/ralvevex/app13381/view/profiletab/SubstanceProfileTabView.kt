/*
 * Profile tab variant drawn as a gradient card with text only. Selection is passed to the card's
 * own selected state, and the title and counter switch between dark text when selected and white
 * otherwise. setIcon is empty, and brandColor is never read.
 */
package com.ralvevex.app13381.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.util.extension.android.setTextColorRes
import com.ralvevex.app13381.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    private fun initViews(isSelected: Boolean, @ColorRes textColorRes: Int) {
        root.isSelected = isSelected
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // This replaces the whole card background with one built from the brand gradient, running
        // from top-left to bottom-right.
        root.background = substanceTabViewBg(resources, brandGradient, GradientDrawable.Orientation.TL_BR)
    }

    override fun setIcon(@DrawableRes iconId: Int) {}

    override fun getLayoutId() = R.layout.profile_tab_substance

}
