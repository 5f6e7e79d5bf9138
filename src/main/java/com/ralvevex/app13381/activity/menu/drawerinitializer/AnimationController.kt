/*
 * Animates the drawer's contents from a single open fraction. Setting drawerOffset translates each
 * visible list row, fades the special buttons, moves the wave background, and passes the offset to
 * TranslationManager, in that order. bendDirection is kept in sync between TranslationManager and
 * the background. The special button list must not be empty, because its first view supplies the
 * activity used to measure the screen width.
 */
package com.ralvevex.app13381.activity.menu.drawerinitializer

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13381.util.extension.android.activity
import com.ralvevex.app13381.util.extension.android.getScreenWidth
import com.ralvevex.app13381.view.animation.BendDirection
import com.ralvevex.app13381.view.animation.WaveBackgroundView
import com.ralvevex.app13381.view.animation.cutoffFunction

internal class AnimationController(
        private val layoutManager: LinearLayoutManager,
        private val specialBtns: List<View>,
        private val background: WaveBackgroundView,
        isRtl: Boolean
) {

    private val translationManager: TranslationManager
    /**
     * The setter does all the work, so every frame of the drawer slide should assign this
     * property.
     */
    var drawerOffset: Float = 0.toFloat()
        set(offset) {
            field = offset
            updateItemShift(field)
            updateSpecialButtonAlpha()
            updateBackground()
            translationManager.drawerOffset = offset
        }

    var bendDirection: BendDirection
        get() = translationManager.bendDirection
        set(bendDirection) {
            translationManager.bendDirection = bendDirection
            background.bendDirection = bendDirection
        }

    init {
        // specialBtns.first() throws NoSuchElementException if the list is empty.
        translationManager = TranslationManager(getScreenWidth(specialBtns.first().activity), isRtl)
    }

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        for (view in specialBtns) {
            // The cutoff depends on the bend direction: 0.9 when bending toward END and 0.99
            // otherwise.
            val btnAlphaCutOff = if (bendDirection == BendDirection.END) 0.9f else 0.99f
            view.alpha = cutoffFunction(drawerOffset, btnAlphaCutOff)
        }
    }

    private fun updateItemShift(offset: Float) {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // This is one less than the number of visible rows. For example, visible positions 3..9
        // give an itemCount of 6.
        translationManager.itemCount = lastVisible - firstVisible
        // When the drawer is fully open (offset exactly 1), rows are reset to no translation
        // instead of asking TranslationManager for a value.
        if (offset == 1f) {
            for (position in firstVisible..lastVisible) {
                layoutManager.findViewByPosition(position)?.translationX = 0.toFloat()
            }
        } else {
            for (position in firstVisible..lastVisible) {
                val itemView = layoutManager.findViewByPosition(position)
                // Rows are indexed relative to the first visible one, so position 5 with
                // firstVisible 3 uses index 2. Views that are not laid out come back null and are
                // skipped.
                itemView?.translationX = translationManager.getTranslation(position - firstVisible)
            }
        }
    }
}
