/*
 * Computes each drawer item's horizontal offset from the slide offset, the item position and the
 * bend direction, negated for right-to-left layouts.
 */
package com.ralvevex.app13381.activity.menu.drawerinitializer

import com.ralvevex.app13381.view.animation.BendDirection
import com.ralvevex.app13381.view.animation.cutoffFunction

class TranslationManager(private val itemWidth: Int, private val isRtl: Boolean) {

    var drawerOffset = 0f
    var itemCount = 0
    var bendDirection = BendDirection.END

    fun getTranslation(position: Int): Float {
        var visiblePart = 0f
        when (bendDirection) {
            // If cutoffFunction returns 0 with itemCount 10 and position 5, END gives -0.15 *
            // itemWidth; START uses 10 - 5 instead.
            BendDirection.END -> visiblePart = itemWidth * (1 - cutoffFunction(drawerOffset)) * (-0.3f / itemCount * position)
            BendDirection.START -> visiblePart = itemWidth * (1 - cutoffFunction(drawerOffset)) * (-0.3f / itemCount * (itemCount - position))
        }

        if (isRtl)
            visiblePart *= -1
        return visiblePart
    }
}
