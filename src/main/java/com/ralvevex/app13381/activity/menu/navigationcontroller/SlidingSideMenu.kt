/*
 * Adapts a sliding root navigation to SideMenu, mapping open and close to its menu calls and
 * reporting its opened flag.
 */
package com.ralvevex.app13381.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {

    override fun setMenuOpen(value: Boolean) {
        if (value) {
            slidingRootNav.openMenu()
        } else {
            slidingRootNav.closeMenu()
        }
    }

    override fun isMenuOpen(): Boolean = slidingRootNav.isMenuOpened

}
