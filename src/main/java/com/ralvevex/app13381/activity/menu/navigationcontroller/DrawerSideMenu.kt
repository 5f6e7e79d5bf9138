/*
 * Adapts a drawer layout to SideMenu, opening, closing and querying only the drawer on the start
 * edge.
 */
package com.ralvevex.app13381.activity.menu.navigationcontroller

import androidx.core.view.GravityCompat
import com.ralvevex.app13381.view.navigationdrawer.AnimationSpeedDrawerLayout

class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    override fun setMenuOpen(value: Boolean) {
        if (value) {
            drawerLayout.openDrawer(GravityCompat.START)
        } else {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Reads the same start-edge drawer that setMenuOpen moves.
     */
    override fun isMenuOpen(): Boolean = drawerLayout.isDrawerOpen(GravityCompat.START)

}
