/*
 * Builds the side navigation menu for an activity that also implements MenuController, and returns
 * a state object that wraps the drawer adapter and the logout view. It locks the drawer layout
 * closed and sets up the navigation RecyclerView. It then assembles DrawerItem rows: an optional
 * back-to-admin row first, then one row per configured navigation item except MY_SETTINGS.
 * Settings and logout get their own containers with click handlers, and the hide icon closes the
 * sliding root menu. The state's profile is refreshed before it is returned.
 */
package com.ralvevex.app13381.activity.menu.drawerinitializer

import android.app.Activity
import android.util.LayoutDirection
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.DrawerItem
import com.ralvevex.app13381.model.settings.NavigationItem.MenuType
import com.ralvevex.app13381.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13381.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import timber.log.Timber

object BlueberryNavigationDrawerInitializer {

    /**
     * The activity must implement MenuController; otherwise the cast throws ClassCastException
     * before any view is touched.
     */
    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, slidingRoot: SlidingRootNav): BaseNavigationDrawerState =
            initNavigationDrawer(activity, activity as MenuController, drawer, slidingRoot)

    private fun initNavigationDrawer(context: Activity, menuController: MenuController,
                                     drawer: AnimationSpeedDrawerLayout,
                                     slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        Timber.d("initNavigationDrawer")
        val menuTemplate = menuController.menuTemplate
        // Locked closed, the start-edge drawer cannot be opened by user gestures; closing the menu
        // in this code goes through slidingRoot.closeMenu() instead.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START)
        drawer.resetAnimationDuration()
        val navigationRecycler = context.findViewById<RecyclerView>(R.id.navigation_recycler)
        navigationRecycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        navigationRecycler.layoutManager = layoutManager
        navigationRecycler.verticalScrollbarPosition = getScrollBarPosition(context)
        menuTemplate.getItemDecorations(context).forEach { navigationRecycler.addItemDecoration(it) }
        // Indexed by MenuType ordinal
        val icons = arrayOf(
                menuTemplate.drawerFeedIcon,
                menuTemplate.drawerShopIcon,
                menuTemplate.drawerMyProfileIcon,
                menuTemplate.drawerAboutIcon,
                menuTemplate.drawerGalleryIcon,
                menuTemplate.drawerChatIcon,
                menuTemplate.drawerMySettingsIcon,
                menuTemplate.drawerBookingIcon,
                menuTemplate.drawerEventIcon,
                menuTemplate.drawerTourIcon,
                menuTemplate.drawerAddonIcon
        )
        val drawerItemList = ArrayList<DrawerItem>()
        // The back-to-admin row is added only when an app id is stored, and then it always sits at
        // index 0, ahead of the configured items; it has a null menuType and -1 for both item id
        // and unread count.
        if (menuController.appIdStorage.isStored()) {
            drawerItemList += DrawerItem(icon = menuTemplate.drawerBackToAdminIcon,
                    title = context.getString(R.string.BACK_TO_ADMIN),
                    menuType = null,
                    menuItemId = -1,
                    unreadCount = -1,
                    runnable = Runnable {
                        // Disposes the menu cache first, then finishes this activity rather than
                        // navigating inside it.
                        menuController.disposeCache()
                        context.finish()
                    })
        }
        menuController.menuConfigStorage.navigationItems.forEach { navigationItem ->
            if (navigationItem.menuType != MenuType.MY_SETTINGS) {
                drawerItemList += DrawerItem(
                        icon = icons[navigationItem.menuType.ordinal],
                        title = navigationItem.title,
                        menuType = navigationItem.menuType,
                        menuItemId = navigationItem.itemId,
                        unreadCount = menuController.unreadMessagesConfig.unreadCounter,
                        runnable = menuController.navigationController.getDrawerRunnables(
                                navigationItem.menuType,
                                navigationItem.itemId,
                                true)
                )
            }
        }
        val adapter = DrawerAdapter(drawerItemList, menuController)
        navigationRecycler.adapter = adapter
        context.findViewById<ImageView>(R.id.drawer_hide_icon).setOnClickListener { slidingRoot.closeMenu() }
        val settingsContainer = context.findViewById<LinearLayout>(R.id.settings_container)
        val settingsItemId = menuController.menuConfigStorage.findNavigationItemId(MenuType.MY_SETTINGS)
        // With no MY_SETTINGS item configured, the container is hidden and gets no click handler;
        // otherwise its click runs the same kind of drawer runnable the list rows use, with the
        // found item id.
        if (settingsItemId == null) {
            settingsContainer.visibility = View.GONE
        } else {
            settingsContainer.setOnClickListener {
                Timber.d("onSettingsClick")
                menuController.navigationController.getDrawerRunnables(MenuType.MY_SETTINGS, settingsItemId, true)
                        .run()
            }
        }
        val logoutContainer = context.findViewById<LinearLayout>(R.id.logout_container)
        logoutContainer.setOnClickListener {
            Timber.d("onLogoutClick")
            slidingRoot.closeMenu()
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }
        val resultState = BlueberryNavigationDrawerState(adapter, logoutContainer, menuController)
        // Refreshing here sets the logout view's visibility from the current account state before
        // the caller receives the state.
        resultState.refreshUserProfile()
        return resultState
    }

    /**
     * Returns RIGHT for right-to-left layouts and LEFT otherwise, so under a left-to-right locale
     * the scrollbar is drawn on the left edge.
     */
    private fun getScrollBarPosition(context: Activity): Int {
        val layoutDirection = context.resources.configuration.layoutDirection
        return if (layoutDirection == LayoutDirection.RTL) {
            View.SCROLLBAR_POSITION_RIGHT
        } else {
            View.SCROLLBAR_POSITION_LEFT
        }
    }
}
