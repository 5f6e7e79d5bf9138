/*
 * Substance variant of the coupon view. It supplies its own layout and styles the apply button
 * from a brand gradient. On verification results, it tints the input stroke with the blueberry
 * green or red colour after the base handling.
 */
package com.ralvevex.app13381.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.stylefactory.substanceButtonStrokeBg

class SubstanceCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCouponView(context, attrs, defStyleAttr) {

    fun setApplyCouponButtonColor(brandGradient: BrandGradient) {
        // Only the background changes; the button text colour stays as the layout defines it.
        mApplyCouponButton?.background = substanceButtonStrokeBg(resources, brandGradient)
    }

    override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        mPromoCodeView?.let {
            it.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
        }
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.let {
            it.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
        }
    }

    override val couponLayout: Int
            get() = R.layout.coupon_view_substance
}
