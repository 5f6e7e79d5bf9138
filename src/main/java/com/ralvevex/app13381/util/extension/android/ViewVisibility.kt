/*
 * Calls View's gone, visible and visibleIf extensions with the view as an argument.
 */
package com.ralvevex.app13381.util.extension.android

import android.view.View

fun gone(view: View) = view.gone()

fun visible(view: View) = view.visible()

fun visibleIf(view: View, expression: Boolean) = view.visibleIf(expression)
