/*
 * Shows a menu tied to an anchor view, either as a PopupMenu inflated from a menu resource or as a
 * PopupWindow wrapping a ready content view. Both take an optional list of triples: an id, a
 * visibility flag and an optional action. The PopupMenu ignores the action and sends clicks to the
 * given listener. The PopupWindow gives each listed view a click handler that runs the action and
 * then closes the window.
 */
package com.ralvevex.app13381.util

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.visibleIf

fun showPopup(menuRes: Int, anchorView: View, listener: PopupMenu.OnMenuItemClickListener,
              menuItemsVisibility: List<Triple<Int, Boolean, (() -> Unit)?>>? = null) {

    val popupMenu = PopupMenu(anchorView.context, anchorView)
    popupMenu.inflate(menuRes)

    menuItemsVisibility?.forEach {
        // Each id must belong to the inflated menu, because findItem returns null for an unknown
        // id.
        popupMenu.menu.findItem(it.first).isVisible = it.second
    }

    popupMenu.setOnMenuItemClickListener(listener)
    popupMenu.show()
}

fun showPopupWindow(anchorView: View, contentView: View,
                    menuItemsVisibility: List<Triple<Int, Boolean, (() -> Unit)?>>? = null) {

    val popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    )

    popupWindow.isOutsideTouchable = true
    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(contentView.context, R.drawable.background_feed_menu_violet))

    // Elevation only exists from API 21, so older devices show the window without a shadow.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        popupWindow.elevation = anchorView.resources.getDimension(R.dimen.violet_menu_elevation)
    }

    val positions: IntArray = intArrayOf(0, 0)
    // The array receives the anchor's top-left x and y in window coordinates, so with NO_GRAVITY
    // the window opens over the anchor's top-left corner.
    anchorView.getLocationInWindow(positions)
    popupWindow.showAtLocation(
            anchorView,
            Gravity.NO_GRAVITY,
            positions[0],
            positions[1]
    )

    menuItemsVisibility?.let {
        for(item in menuItemsVisibility) {
            contentView.findViewById<View>(item.first).apply {
                visibleIf(item.second)
                // The window closes after the action runs, and also when the action is null.
                setOnClickListener{
                    item.third?.invoke()
                    popupWindow.dismiss()
                }
            }
        }
    }
}
