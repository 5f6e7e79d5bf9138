/*
 * Base class for coupon entry views. It inflates the subclass layout, underlines the enter-coupon
 * link and toggles the coupon input container with a scale animation when the link is tapped. The
 * apply button passes the trimmed input to the registered listener. The caller verifies the code
 * and reports back through onCouponVerifySuccess or onCouponVerifyError, which set the result icon
 * and the flag that getCouponCode checks.
 */
package com.ralvevex.app13381.view.coupon

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13381.R
import com.google.android.material.textfield.TextInputEditText

abstract class BaseCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnButtonsClickListener {
        fun onApplyButtonClicked(couponText: String)
    }

    private var mOnButtonsClickListener: OnButtonsClickListener? = null
    private var mUseCouponView: TextView? = null
    private var mContainerCoupon: LinearLayout? = null

    protected var mPromoCodeView: TextInputEditText? = null
    protected var mApplyCouponButton: Button? = null

    private var isProperCouponUsed = false

    /**
     * The base init block reads this before subclass constructors run, so overrides must return a
     * constant from a getter rather than from a stored property.
     */
    internal abstract val couponLayout: Int

    private val mOnClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.enter_coupon -> showPromoCodeView()
            // Characters up to and including space are dropped from both ends, so "  AB12\n" is
            // sent as "AB12". With no field or no text, an empty string is sent.
            R.id.confirm_button ->
                mOnButtonsClickListener?.onApplyButtonClicked(mPromoCodeView?.text?.toString()?.trim { it <= ' ' }
                        ?: "")
        }
    }

    init {
        orientation = VERTICAL
        View.inflate(context, couponLayout, this)

        mUseCouponView = findViewById(R.id.enter_coupon)
        mContainerCoupon = findViewById(R.id.container_coupon)
        mPromoCodeView = findViewById(R.id.promocode)
        mApplyCouponButton = findViewById(R.id.confirm_button)

        setOnClickListener()

        // This underlines the link text as inflated; text set later replaces the span.
        val s = SpannableString(mUseCouponView?.text)
        s.setSpan(UnderlineSpan(), 0, s.length, 0)
        mUseCouponView?.text = s
    }

    /**
     * This stays empty until a verification success and is empty again after an error, so callers
     * get a code only while it is approved.
     */
    fun getCouponCode(): String {
        if (!isProperCouponUsed) {
            return ""
        }
        return mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: ""
    }

    private fun setOnClickListener() {
        mApplyCouponButton?.setOnClickListener(mOnClickListener)
        mUseCouponView?.setOnClickListener(mOnClickListener)
    }

    fun setOnButtonsClickListener(listener: OnButtonsClickListener) {
        mOnButtonsClickListener = listener
    }

    private fun showPromoCodeView() {
        if (mContainerCoupon?.visibility == View.VISIBLE) {
            hideCoupon()
        } else {
            showCoupon()
        }
    }

    /**
     * The container is set GONE only once the shrink ends, so it keeps its space during the
     * animation.
     */
    private fun hideCoupon() {
        mContainerCoupon?.animate()
                ?.scaleX(0f)?.scaleY(0f)
                ?.withEndAction { mContainerCoupon!!.visibility = View.GONE }
                ?.start()
    }

    private fun showCoupon() {
        // The view is made visible before scaling up so the growth can be seen; after a hide, the
        // scale starts from 0.
        mContainerCoupon?.visibility = View.VISIBLE
        mContainerCoupon?.animate()
                ?.scaleX(1f)?.scaleY(1f)
                ?.start()
    }

    open fun onCouponVerifySuccess() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0);
        isProperCouponUsed = true;
    }

    open fun onCouponVerifyError() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_not_approved, 0);
        isProperCouponUsed = false;
    }
}
