/*
 * Fragment versions of the activity helpers: a checked cast of the fragment itself, and
 * view-finder delegates that search the fragment's own view.
 */
package com.ralvevex.app13381.util.extension.android

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13381.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

/**
 * This fragment as the type it must implement; throws a ClassCastException naming that type
 * otherwise.
 */
fun <T> Fragment.castFragment(clazz: Class<T>): T {
    // The !! can't fail here, because isInstance has passed and the receiver is a non-null
    // fragment.
    if (clazz.isInstance(this)) return clazz.cast(this)!!
    throw ClassCastException("$this must implement ${clazz.name}")
}

fun <T : View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate(id)

fun <T : View> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, T?> = OptionalViewFinderDelegate(id)
