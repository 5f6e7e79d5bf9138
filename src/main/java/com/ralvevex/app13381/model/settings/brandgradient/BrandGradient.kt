package com.ralvevex.app13381.model.settings.brandgradient

import android.graphics.Color

/**
 * The brand colours ("#RRGGBB" or "#AARRGGBB") a gradient runs through, in order.
 */
data class BrandGradient(val hexColors: List<String>)

/**
 * The parsed colours; a single colour is doubled, since a gradient needs two.
 */
fun BrandGradient.colors(): IntArray {
    val parsed = hexColors.map { Color.parseColor(it) }
    return (if (parsed.size == 1) parsed + parsed else parsed).toIntArray()
}

@JvmName("colorsOf")
fun colors(gradient: BrandGradient): IntArray = gradient.colors()
