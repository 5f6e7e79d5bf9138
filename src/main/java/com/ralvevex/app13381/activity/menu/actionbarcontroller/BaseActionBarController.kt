/*
 * Switches the toolbar between a drawer mode and a back-navigation mode: turnOn shows the drawer
 * indicator and turnOff replaces it with the home-as-up arrow. Subclasses must create drawerToggle
 * in their own init; until they do, only the navigation icon step takes effect.
 */
package com.ralvevex.app13381.activity.menu.actionbarcontroller

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13381.view.navigationdrawer.ActionBarDrawerToggle

open class BaseActionBarController(
        protected val activity: AppCompatActivity,
        protected val toolbar: Toolbar,
        protected val template: AbstractMenuTemplate) {

    interface OnMenuClosedListener {

        fun onMenuClosed()
    }

    /**
     * Stays null in this class; subclasses assign it in their init, and every toggle step below is
     * skipped while it is null.
     */
    protected var drawerToggle: ActionBarDrawerToggle? = null

    open fun turnOn() {
        drawerToggle?.let {
            it.isDrawerIndicatorEnabled = true
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            it.syncState()
        }
        // A template value of 0 means no custom icon, so the toolbar keeps whatever navigation
        // icon the toggle set.
        val drawerIconId = template.drawerIconId()
        if (drawerIconId != 0) {
            toolbar.setNavigationIcon(drawerIconId)
        }
    }

    open fun turnOff() {
        drawerToggle?.let {
            it.isDrawerIndicatorEnabled = false
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.syncState()
        }
    }
}
