package com.ralvevex.app13381.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Looks the view up on every read, in the view, activity, fragment, dialog or view holder that owns
 * the property, so a recreated fragment view is always found.
 */
internal fun findView(thisRef: Any, @IdRes id: Int): View? = when (thisRef) {
    is View -> thisRef.findViewById(id)
    is Activity -> thisRef.findViewById(id)
    is DialogFragment -> thisRef.view?.findViewById(id) ?: thisRef.dialog?.findViewById(id)
    is Fragment -> thisRef.view?.findViewById(id)
    is Dialog -> thisRef.findViewById(id)
    is RecyclerView.ViewHolder -> thisRef.itemView.findViewById(id)
    else -> throw IllegalArgumentException("Can't find views in ${thisRef.javaClass.name}")
}

/**
 * Once the owner's view has gone (a late animation or callback), a read gets the view last found.
 */
class ViewFinderDelegate<T : View>(@IdRes private val id: Int) : ReadOnlyProperty<Any, T> {

    private var lastFound: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
            (findView(thisRef, id) as T? ?: lastFound)?.also { lastFound = it }
                    ?: throw IllegalStateException("View ${property.name} (id $id) not found")
}
