package com.ralvevex.app13381.util.extension

import android.view.View
import androidx.annotation.IdRes
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Like ViewFinderDelegate, but a missing view reads as null instead of throwing.
 */
class OptionalViewFinderDelegate<T : View?>(@IdRes private val id: Int) : ReadOnlyProperty<Any, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T = findView(thisRef, id) as T
}
