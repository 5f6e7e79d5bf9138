// Stand-in for the yarolegovich SlidingRootNav library, written from the app's callers.
package com.yarolegovich.slidingrootnav

interface SlidingRootNav {
    val isMenuOpened: Boolean
    val isMenuClosed: Boolean
    /** A locked menu can't be dragged or opened, and a locked open menu is closed. */
    var isMenuLocked: Boolean
    val layout: SlidingRootNavLayout
    fun openMenu()
    fun closeMenu()
}
