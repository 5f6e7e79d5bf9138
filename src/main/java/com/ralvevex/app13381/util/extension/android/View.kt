/*
 * Extension helpers for Android views: visibility shortcuts, background tinting or replacement,
 * one-shot pre-draw work, finding the hosting Activity, and id-based view property delegates. Each
 * function acts only on its receiver view and keeps no state of its own.
 */
package com.ralvevex.app13381.util.extension.android

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.model.settings.brandgradient.colors
import com.ralvevex.app13381.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13381.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

// Write-only: the background color resource can't be read back from the view
@ColorRes
fun View.getBackgroundColorRes(): Int {
    throw IllegalAccessException("Can't get textColorRes")
}

fun View.setBackgroundColorRes(@ColorRes colorId: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorId))
}

fun <T : View> T.doOnPreDraw(action: (view: T) -> Unit) {
    val vto = viewTreeObserver
    // The listener removes itself after its first callback, so action runs once, and returning
    // true lets that frame draw.
    vto.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    action(this@doOnPreDraw)
                    // A captured observer can die when the view is attached or detached, so in
                    // that case removal goes through the view's current observer instead.
                    if (vto.isAlive) {
                        vto.removeOnPreDrawListener(this)
                    } else {
                        viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    return true
                }
            }
    )
}

fun <T : View> view(@IdRes id: Int): ReadOnlyProperty<View, T> = ViewFinderDelegate<T>(id)

fun <T : View> View.optionalView(@IdRes id: Int): ReadOnlyProperty<View, T> = OptionalViewFinderDelegate<T>(id)

fun View.colorizeBackgroundShape(color: Int) {
    // Throws if the background is null or not a GradientDrawable. The mutate call keeps the color
    // change from reaching other views that share the same drawable resource.
    val gradientDrawable = background as GradientDrawable
    gradientDrawable.mutate()
    gradientDrawable.setColor(color)
}

fun View.colorizeBackgroundStroke(color: Int) {
    val drawable = background
    colorizeBackgroundDrawableStroke(drawable, color)
}

fun View.colorizeGradientView(gradient: BrandGradient, orientation: GradientDrawable.Orientation) {
    // Builds a new drawable on each call and sets it as the background, so nothing shared is
    // changed and no mutate is needed. The zero-width stroke leaves no border.
    with (GradientDrawable()) {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        this.orientation = orientation
        colors = colors(gradient)
        setStroke(0, 0)
        background = this
    }
}

fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    with (background as GradientDrawable) {
        mutate()
        colors = colors(gradient)
    }
}

fun View.isRtl() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

fun View.getActivity(): Activity {
    var ctx = context
    // Unwraps ContextWrapper layers through baseContext until an Activity appears. For example, a
    // view inflated with a ContextThemeWrapper around an Activity needs one unwrap. A base context
    // that is not a wrapper ends the loop and throws.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) {
            return ctx
        }
        ctx = ctx.baseContext
    }
    throw IllegalStateException("View isn't attached to the activity")
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.isVisible() = visibility == View.VISIBLE

fun View.isInvisible() = visibility == View.INVISIBLE

fun View.isGone() = visibility == View.GONE

/**
 * otherwise picks the hidden state: GONE by default, or INVISIBLE to keep the layout space. Each
 * callback runs after the visibility is set.
 */
fun View.visibleIf(
        expression: Boolean,
        otherwise: Int = View.GONE,
        invokeIfTrue: () -> Unit = {},
        invokeIfFalse: () -> Unit = {}
) {
    if (expression) {
        visible()
        invokeIfTrue()
    } else {
        visibility = otherwise
        invokeIfFalse.invoke()
    }
}
