/*
 * Drives a SlidingRootNav menu from the toolbar. The drawer toggle is only synced for its
 * indicator and is never added as a drawer listener. Open and close notifications instead come
 * from a drag-state listener on the sliding root. turnOn and turnOff lock or unlock the sliding
 * menu and replace the toolbar navigation click handler, switching between opening the menu and
 * popping the fragment back stack.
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
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.callback.DragStateListener

import org.greenrobot.eventbus.EventBus

class SlidingActionBarController(
        activity: AppCompatActivity,
        drawer: AnimationSpeedDrawerLayout,
        private val mSlidingRoot: SlidingRootNav,
        toolbar: Toolbar,
        template: AbstractMenuTemplate,
        onMenuClosedListener: BaseActionBarController.OnMenuClosedListener
) : BaseActionBarController(activity, toolbar, template) {

    init {
        drawerToggle = ActionBarDrawerToggle(
                activity,
                drawer = drawer,
                toolbar = toolbar,
                openDrawerContentDescRes = R.string.OPEN_NAVIGATION_DRAWER,
                closeDrawerContentDescRes = R.string.CLOSE_NAVIGATION_DRAWER)
        // The toggle is not registered with the drawer, so its open and close callbacks do not
        // fire here; the drag listener below takes that role.
        drawerToggle?.syncState()
        mSlidingRoot.layout.addDragStateListener(object : DragStateListener {
            override fun onDragStart() {
                activity.hideKeyboard()
            }

            // The checks read the sliding root's current state rather than the isMenuOpened
            // argument. At most one branch runs, and neither runs if the root reports neither
            // state.
            override fun onDragEnd(isMenuOpened: Boolean) {
                if (mSlidingRoot.isMenuOpened) {
                    EventBus.getDefault().post(DrawerOpenedEvent())
                }
                if (mSlidingRoot.isMenuClosed) {
                    onMenuClosedListener.onMenuClosed()
                }
            }
        })
    }

    override fun turnOn() {
        super.turnOn()
        // Unlocking lets the user drag the menu open again after turnOff locked it.
        mSlidingRoot.isMenuLocked = false
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The guard makes a tap while the menu is already open do nothing, instead of
                // reopening it.
                if (mSlidingRoot.isMenuClosed) {
                    mSlidingRoot.openMenu()
                }
            }
        })
    }

    override fun turnOff() {
        super.turnOff()
        // While locked, the menu cannot be dragged, and the toolbar button below acts as back
        // navigation instead.
        mSlidingRoot.isMenuLocked = true
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity.supportFragmentManager.popBackStack()
            }
        })
    }
}
