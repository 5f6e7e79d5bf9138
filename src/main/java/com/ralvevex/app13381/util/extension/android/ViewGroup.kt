/*
 * Inflates layouts with this group as the parent, so the inflated root gets layout params
 * generated from the group.
 */
package com.ralvevex.app13381.util.extension.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * With attachToRoot false the inflated root view is returned unattached; with true it is added to
 * this group.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * Inflates the layout into this group; returns this group.
 */
fun ViewGroup.inflateAndAttach(@LayoutRes layoutId: Int): View = inflate(layoutId, true)
