package com.ralvevex.app13381.util

import android.graphics.Color

private val PREFIX = "#"

fun parseColor(color: String): Int {
    // Values without "#" fall back to light grey. Other malformed values still throw from
    // Color.parseColor.
    if (!color.startsWith(PREFIX))
        return Color.LTGRAY
    // A four-character value becomes "#aabbcc" from "#abc" by doubling each digit.
    val newColor = if (color.length == 4) getNewColor(color) else color
    return Color.parseColor(newColor)
}

private fun getNewColor(color: String): String {
    return PREFIX + color.replace(PREFIX, "").map { "$it$it" }.joinToString("")
}
