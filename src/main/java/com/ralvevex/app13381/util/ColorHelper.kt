package com.ralvevex.app13381.util

import android.graphics.Color

private val PREFIX = "#"

fun parseColor(color: String): Int {
    // Values without "#" fall back to light grey. Other malformed values still throw from
    // Color.parseColor.
    if (!color.startsWith(PREFIX))
        return Color.LTGRAY
    // A four-character value becomes "#abcabc" from "#abc" by appending the digits again, not by
    // doubling each one.
    val newColor = if (color.length == 4) getNewColor(color) else color
    return Color.parseColor(newColor)
}

private fun getNewColor(color: String): String {
    return color + color.replace(PREFIX, "")
}
