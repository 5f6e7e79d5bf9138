/*
 * Drives a drawer layout from the toolbar. The init block creates a toggle that hides the keyboard
 * and posts DrawerOpenedEvent on the event bus when the drawer opens, and notifies the closed
 * listener when it closes. turnOn unlocks the drawer and hands navigation clicks back to the
 * toggle. turnOff locks the drawer closed and routes navigation clicks to onClick, which pops the
 * fragment back stack.
 */
package com.ralvevex.app13381.activity.menu.actionbarcontroller

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app13381.view.navigationdrawer.AnimationSpeedDrawerLayout

import org.greenrobot.eventbus.EventBus

class DrawerActionBarController(
        activity: AppCompatActivity,
        private val drawer: AnimationSpeedDrawerLayout,
        toolbar: Toolbar,
        template: AbstractMenuTemplate,
        onMenuClosedListener: BaseActionBarController.OnMenuClosedListener)
    : BaseActionBarController(activity, toolbar, template), View.OnClickListener {

    init {
        // An anonymous subclass is used so the open and close callbacks can add the keyboard,
        // event-bus and listener side effects on top of the default toggle behaviour.
        drawerToggle = object : ActionBarDrawerToggle(
                activity,
                drawer = drawer,
                toolbar = toolbar,
                openDrawerContentDescRes = R.string.OPEN_NAVIGATION_DRAWER,
                closeDrawerContentDescRes = R.string.CLOSE_NAVIGATION_DRAWER) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity.hideKeyboard()
                EventBus.getDefault().post(DrawerOpenedEvent())
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                onMenuClosedListener.onMenuClosed()
            }
        }
        // The toggle is added as a drawer listener before syncState, so its callbacks and
        // indicator follow the drawer's real open state.
        drawerToggle?.run {
            drawer.addDrawerListener(this)
            syncState()
        }
    }

    /**
     * Only reached after turnOff has registered this controller as the toolbar navigation
     * listener.
     */
    override fun onClick(v: View) {
        activity.supportFragmentManager.popBackStack()
    }

    override fun turnOn() {
        super.turnOn()
        // Clears the back-stack listener that turnOff installed, so navigation clicks no longer
        // pop the back stack.
        drawerToggle?.setToolbarNavigationClickListener(null)
        // 0: unlocked
        drawer.setDrawerLockMode(0)
    }

    override fun turnOff() {
        super.turnOff()
        drawerToggle?.setToolbarNavigationClickListener(this)
        // 1: locked closed
        drawer.setDrawerLockMode(1)
    }
}
