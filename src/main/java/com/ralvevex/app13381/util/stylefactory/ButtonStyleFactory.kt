/*
 * Builds state-list drawables and color lists for themed buttons, tabs and button text, from a
 * single color or a brand gradient. Each style pairs a pressed or selected look with a normal one
 * through states. Shapes come from shape or gradientShape, with corner radii and stroke widths
 * given in dp and converted by dp2px. Several builders exist both as a Resources extension and as
 * a plain function taking Resources, under distinct JVM names.
 */
package com.ralvevex.app13381.util.stylefactory

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13381.model.settings.brandgradient.colors
import com.ralvevex.app13381.util.dp2px

/**
 * Corner radii in dp: 4 for the small rounded buttons and tabs, 8 for violetDreamsButton and 24
 * for the gradient pills.
 */
private const val BLUEBERRY_RADIUS_DP = 4f
private const val VIOLET_RADIUS_DP = 8f
private const val SUBSTANCE_RADIUS_DP = 24f
private const val STROKE_DP = 1f
private const val SUBSTANCE_STROKE_DP = 2f
/**
 * Blend fraction toward black for pressed shades; for example, 0xFF3366CC becomes 0xFF2851A3,
 * since each channel is scaled by 0.8 and alpha stays 255.
 */
private const val PRESSED_DARKEN = 0.2f

private val PRESSED = intArrayOf(android.R.attr.state_pressed)
private val SELECTED = intArrayOf(android.R.attr.state_selected)
private val DEFAULT = intArrayOf()

internal fun pressedColor(color: Int) = ColorUtils.blendARGB(color, Color.BLACK, PRESSED_DARKEN)

/**
 * Fill only, unless strokeColor is given; the stroke width defaults to 1 dp.
 */
internal fun shape(res: Resources, radiusDp: Float, fill: Int, strokeColor: Int? = null, strokeDp: Float = STROKE_DP) =
        GradientDrawable().apply {
            cornerRadius = dp2px(res, radiusDp).toFloat()
            setColor(fill)
            strokeColor?.let { setStroke(dp2px(res, strokeDp), it) }
        }

/**
 * Corners default to the 24 dp pill radius, and the colors run left to right.
 */
private fun gradientShape(res: Resources, gradient: BrandGradient, radiusDp: Float = SUBSTANCE_RADIUS_DP,
                          orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT) =
        GradientDrawable(orientation, colors(gradient)).apply { cornerRadius = dp2px(res, radiusDp).toFloat() }

internal fun states(pressedOrSelected: IntArray, active: Drawable, normal: Drawable) = StateListDrawable().apply {
    addState(pressedOrSelected, active)
    // StateListDrawable uses the first entry that matches, and the empty set matches every state,
    // so DEFAULT must be added last.
    addState(DEFAULT, normal)
}

/**
 * Transparent with a border in the color; filled with it while pressed.
 */
fun blueberryBorderedButtonBg(res: Resources, color: Int): StateListDrawable =
        states(PRESSED, shape(res, BLUEBERRY_RADIUS_DP, color, color), shape(res, BLUEBERRY_RADIUS_DP, Color.TRANSPARENT, color))

/**
 * JvmName keeps this extension from clashing on the JVM with the top-level function that takes the
 * same parameters.
 */
@JvmName("blueberryBorderedButtonBgOf")
fun Resources.blueberryBorderedButtonBg(color: Int) = blueberryBorderedButtonBg(this, color)

/**
 * Text for blueberryBorderedButtonBg: the color, white while pressed.
 */
fun borderedButtonTextColor(color: Int) = ColorStateList(arrayOf(PRESSED, DEFAULT), intArrayOf(Color.WHITE, color))

/**
 * Filled with the color, a darker shade while pressed.
 */
fun filledRoundedButtonBg(res: Resources, color: Int): StateListDrawable =
        states(PRESSED, shape(res, BLUEBERRY_RADIUS_DP, pressedColor(color)), shape(res, BLUEBERRY_RADIUS_DP, color))

/**
 * Like filledRoundedButtonBg, but with 8 dp corners.
 */
fun violetDreamsButton(res: Resources, color: Int): StateListDrawable =
        states(PRESSED, shape(res, VIOLET_RADIUS_DP, pressedColor(color)), shape(res, VIOLET_RADIUS_DP, color))

@JvmName("violetDreamsButtonOf")
fun Resources.violetDreamsButton(color: Int) = violetDreamsButton(this, color)

/**
 * The brand gradient as a pill, dimmed while pressed. A shape drawable given by shapeId is used
 * instead of the pill and gets the gradient colors.
 */
@JvmOverloads
fun Resources.substanceButtonBg(gradient: BrandGradient, @DrawableRes shapeId: Int? = null): StateListDrawable {
    // Built once for each state, since one drawable cannot show two alphas. mutate keeps the alpha
    // and colors from reaching other users of the same resource. A shape resource that is not a
    // GradientDrawable keeps its own colors.
    fun background(): Drawable = shapeId?.let { id ->
        ResourcesCompat.getDrawable(this, id, null)!!.mutate().also { (it as? GradientDrawable)?.colors = colors(gradient) }
    } ?: gradientShape(this, gradient)
    // The pressed copy is drawn at alpha 200 of 255, about 78% opaque.
    return states(PRESSED, background().apply { alpha = 200 }, background())
}

@JvmName("substanceButtonBgOf")
fun substanceButtonBg(res: Resources, gradient: BrandGradient, @DrawableRes shapeId: Int? = null) =
        res.substanceButtonBg(gradient, shapeId)

/**
 * White pill with a brand-gradient border; the full gradient while pressed.
 */
fun Resources.substanceButtonStrokeBg(gradient: BrandGradient): StateListDrawable {
    // The white inner pill is inset by 2 dp on every side, so that much of the gradient beneath
    // shows as the border.
    val stroke = dp2px(this, SUBSTANCE_STROKE_DP)
    val outlined = LayerDrawable(arrayOf(gradientShape(this, gradient), shape(this, SUBSTANCE_RADIUS_DP, Color.WHITE))).apply {
        setLayerInset(1, stroke, stroke, stroke, stroke)
    }
    return states(PRESSED, gradientShape(this, gradient), outlined)
}

@JvmName("substanceButtonStrokeBgOf")
fun substanceButtonStrokeBg(res: Resources, gradient: BrandGradient) = res.substanceButtonStrokeBg(gradient)

/**
 * The brand gradient in the given direction; plain white while the tab is selected.
 */
fun substanceTabViewBg(res: Resources, gradient: BrandGradient, orientation: GradientDrawable.Orientation): StateListDrawable =
        states(SELECTED, shape(res, BLUEBERRY_RADIUS_DP, Color.WHITE), gradientShape(res, gradient, BLUEBERRY_RADIUS_DP, orientation))

/**
 * Sets the fill and border of the view's shape and the text color, keeping the shape's corners.
 */
fun TextView.colorizeButtonComponentsBg(backgroundColor: Int, strokeColor: Int, textColor: Int) {
    // A missing background, or one that is not a GradientDrawable, is replaced by a new 4 dp
    // rounded shape; mutate keeps the color change off other views that share the drawable.
    val drawable = background?.mutate() as? GradientDrawable ?: shape(resources, BLUEBERRY_RADIUS_DP, backgroundColor)
    drawable.setColor(backgroundColor)
    drawable.setStroke(dp2px(resources, STROKE_DP), strokeColor)
    background = drawable
    setTextColor(textColor)
}
