@file:JvmName("WaveBackgroundViewKt")

package com.ralvevex.app13381.view.animation

/**
 * Shares of width by which the top, both control points and the bottom move inward.
 */
internal val RIGHT_BENT_COEFFICIENTS = arrayOf(0f, 0f, 0.19f, 0.33f)
internal val LEFT_BENT_COEFFICIENTS = arrayOf(0.33f, 0.19f, 0f, 0f)
const val ALPHA_FUNCTION_THRESHOLD = 0.9f

/**
 * Maps offset to 0 below the threshold and linearly to [0; 1] above it
 */
fun cutoffFunction(offset: Float, threshold: Float = ALPHA_FUNCTION_THRESHOLD): Float {
    return when {
        offset < threshold -> 0f
        else -> (offset - threshold) / (1f - threshold)
    }
}
