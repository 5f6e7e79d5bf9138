/*
 * Blueberry variant of the coupon view. It supplies its layout, lets the caller colour the apply
 * button, and adds a green or red stroke on the input after the base class has set the result icon
 * and flag.
 */
package com.ralvevex.app13381.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13381.util.stylefactory.borderedButtonTextColor

class BlueberryCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCouponView(context, attrs, defStyleAttr) {

    /**
     * The bordered background and the text colour are both derived from the one colour passed in.
     */
    fun setApplyCouponButtonColor(@ColorInt color: Int) {
        mApplyCouponButton?.background = blueberryBorderedButtonBg(resources, color)
        mApplyCouponButton?.setTextColor(borderedButtonTextColor(color))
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
        get() = R.layout.coupon_view_blueberry
}
