/*
 * Applies one brand colour to groups of buttons. Progress buttons are switched to indeterminate
 * mode and given the filled style, while plain buttons have their background tinted with
 * colorizeDrawable.
 */
package com.ralvevex.app13381.util

import android.widget.Button
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    progressButtons.forEach {
        it.setIndeterminateProgressMode(true)
        it.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    buttons.forEach {
        it.background.colorizeDrawable(brandColor)
    }
}
