package com.ralvevex.app13381.activity.menu.navigationcontroller

/**
 * SideMenu is implemented differently (using a drawer layout or a sliding root nav).
 * The goal is to provide the common interface for these different implementations.
 */
interface SideMenu {

    /**
     * Passing true opens the menu and false closes it.
     */
    fun setMenuOpen(value: Boolean)

    fun isMenuOpen(): Boolean

}
