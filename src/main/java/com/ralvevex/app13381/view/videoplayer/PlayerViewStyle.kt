package com.ralvevex.app13381.view.videoplayer

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * Colours of a player's controls: the accent (play button, played part of the time bar), the
 * default colour (rest of the time bar) and the drawable behind the time bar.
 */
class PlayerViewStyle(@ColorInt val accentColor: Int, @ColorInt val defaultColor: Int, val timeBarBackground: Drawable)
