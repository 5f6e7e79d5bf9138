package com.ralvevex.app13381.util.extension.android

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.ralvevex.app13381.util.dp2px

private const val STROKE_WIDTH_DP = 1f

/**
 * Paints the whole drawable in one color. mutate() keeps the change off other users of the same
 * drawable state.
 */
fun Drawable.colorizeDrawable(color: Int) {
    mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

@JvmName("colorizeDrawableOf")
fun colorizeDrawable(drawable: Drawable?, color: Int) {
    drawable?.colorizeDrawable(color)
}

/**
 * Recolors the border of a shape drawable; other drawables are left as they are.
 */
fun colorizeBackgroundDrawableStroke(drawable: Drawable?, color: Int) {
    (drawable?.mutate() as? GradientDrawable)?.setStroke(dp2px(Resources.getSystem(), STROKE_WIDTH_DP), color)
}
