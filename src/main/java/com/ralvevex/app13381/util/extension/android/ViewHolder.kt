/*
 * Gives view holders and dialogs read-only property delegates bound to a view id, for use as `val
 * x: T by view(id)`; finding the view is left to the delegate classes.
 */
package com.ralvevex.app13381.util.extension.android

import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13381.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T : View> RecyclerView.ViewHolder.view(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T> = ViewFinderDelegate(id)

/**
 * The property is typed T? rather than T, with OptionalViewFinderDelegate in place of
 * ViewFinderDelegate.
 */
fun <T : View> RecyclerView.ViewHolder.optionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T?> =
        OptionalViewFinderDelegate(id)

/**
 * Same id-bound delegate as for view holders, with the dialog as the property owner.
 */
fun <T : View> Dialog.view(@IdRes id: Int): ReadOnlyProperty<Dialog, T> = ViewFinderDelegate(id)
