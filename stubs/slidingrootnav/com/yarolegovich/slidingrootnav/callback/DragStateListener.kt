// Stand-in for the yarolegovich SlidingRootNav library, written from the app's callers.
package com.yarolegovich.slidingrootnav.callback

interface DragStateListener {
    fun onDragStart()
    fun onDragEnd(isMenuOpened: Boolean)
}
