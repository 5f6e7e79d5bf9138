/*
 * Violet variant of the coupon view; it adds nothing to the base behaviour except its own layout.
 */
package com.ralvevex.app13381.view.coupon

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13381.R

class VioletCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCouponView(context, attrs, defStyleAttr) {

    override val couponLayout: Int
        get() = R.layout.coupon_view_violet
}
