/*
 * Implementers expose one ImageView through animatedLikeView.
 */
package com.ralvevex.app13381.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {
    val animatedLikeView: ImageView
}
