/*
 * Gives subclasses of BaseDialogFragment the R.style.DialogAnimation theme by overriding getTheme.
 */
package com.ralvevex.app13381.view

import com.ralvevex.app13381.R
import com.ralvevex.app13381.base.dialogfragment.BaseDialogFragment

abstract class AnimatedDialogFragment : BaseDialogFragment() {

    override fun getTheme(): Int = R.style.DialogAnimation
}
