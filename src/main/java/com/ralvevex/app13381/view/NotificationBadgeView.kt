/*
 * Draws a count inside a rounded badge of at least BADGE_SIZE_DP in each direction, with a fill
 * color chosen by setBadgeColor.
 */
package com.ralvevex.app13381.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

/**
 * A round badge with a count; counts above 99 show as "99+".
 */
class NotificationBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The huge corner radius rounds the ends fully: a circle when square, a pill when wider text
     * such as "99+" stretches it.
     */
    private val badge = GradientDrawable().apply { cornerRadius = Float.MAX_VALUE }

    init {
        gravity = Gravity.CENTER
        // The dp size becomes pixels, for example 20 × 2.0 density = 40 px.
        val size = (BADGE_SIZE_DP * resources.displayMetrics.density).toInt()
        minWidth = size
        minHeight = size
        background = badge
    }

    fun setNotificationCount(count: Int) {
        // 150 shows "99+" and 99 shows "99"; other values, negative ones included, show as they
        // are.
        text = if (count > MAX_SHOWN_COUNT) "$MAX_SHOWN_COUNT+" else count.toString()
    }

    fun setBadgeColor(@ColorInt color: Int) {
        badge.setColor(color)
    }

    companion object {
        private const val MAX_SHOWN_COUNT = 99
        private const val BADGE_SIZE_DP = 20
    }
}
