package com.ralvevex.app13381.util

import android.content.res.Resources
import android.util.TypedValue
import kotlin.random.Random

/**
 * Density-independent pixels to whole pixels for these resources' screen.
 */
fun dp2px(resources: Resources, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

fun dp2px(resources: Resources, dp: Int): Int = dp2px(resources, dp.toFloat())

@JvmName("dp2pxOf")
fun Resources.dp2px(dp: Float): Int = dp2px(this, dp)

/**
 * A random size from minDp to maxDp inclusive, in pixels.
 */
fun Resources.randomPxSize(minDp: Int, maxDp: Int): Int = dp2px(this, Random.nextInt(minDp, maxDp + 1))
