/*
 * Builds the substance-style navigation drawer for an activity that must also be a MenuController.
 * It paints the drawer panel with the brand gradient, scales the fragment content while the drawer
 * slides, and inflates the drawer layout. It fills the recycler with one DrawerItem per navigation
 * entry and wires the profile, settings, hide and log-out clicks. It returns a state object
 * holding the adapter and profile view, after calling refreshUserProfile once.
 */
package com.ralvevex.app13381.activity.menu.drawerinitializer

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.DrawerItem
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.settings.brandgradient.colors
import com.ralvevex.app13381.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13381.util.dp2px
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app13381.view.substance.SubstanceDrawerUserProfileView

import timber.log.Timber

object SubstanceNavigationDrawerInitializer {

    fun init(activity: Activity,
             drawer: AnimationSpeedDrawerLayout,
             drawerContainer: LinearLayout,
             fragmentContainer: View): BaseNavigationDrawerState {
        // The cast throws ClassCastException when the activity does not implement MenuController.
        return init(activity, activity as MenuController, drawer, drawerContainer, fragmentContainer)
    }

    private fun init(activity: Activity,
                     menuController: MenuController,
                     drawer: AnimationSpeedDrawerLayout,
                     drawerContainer: LinearLayout,
                     fragmentContainer: View): BaseNavigationDrawerState {

        Timber.d("init")

        val resources = drawerContainer.resources

        drawerContainer.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, menuController.brandGradient.colors())

        (drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams).let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            // With full width, a negative start margin of 64dp shifts the panel toward the start
            // edge by that amount.
            it.marginStart = -dp2px(resources, 64f)
            drawerContainer.layoutParams = it
        }

        // maxScale is 1 and minScale is 1.03, so the content grows as the drawer opens: at
        // slideOffset 0 the scale is 1, at 0.5 it is 1 - (1 - 1.03) * 0.5 = 1.015, and fully open
        // it is 1.03.
        val maxScale = 1f
        val minScale = 1.03f

        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                fragmentContainer.scaleX = maxScale - (maxScale - minScale) * slideOffset
                fragmentContainer.scaleY = maxScale - (maxScale - minScale) * slideOffset
                // Runs on every slide callback, so the keyboard is dismissed as soon as the drawer
                // starts moving.
                activity.hideKeyboard()
            }
        })

        drawer.resetAnimationDuration()

        // With attachToRoot true, inflate returns the root, so content is drawerContainer itself
        // with the layout added to it.
        val content = LayoutInflater.from(activity).inflate(R.layout.content_navigation_drawer_substance, drawerContainer, true)

        val userProfileView = content.findViewById<SubstanceDrawerUserProfileView>(R.id.user_profile)
        // When the profile is unavailable, the view keeps whatever visibility the layout gives it
        // and gets no click listener.
        if (menuController.menuConfigStorage.menuConfig.isProfileAvailable) {
            userProfileView.visibility = View.VISIBLE
            userProfileView.menuController = menuController
            userProfileView.setOnClickListener {
                menuController.navigationController.getDrawerRunnables(NavigationItem.MenuType.MY_ACCOUNT,
                        menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_ACCOUNT)!!,
                        true).run()
            }
        }

        val logOutView = drawerContainer.findViewById<View>(R.id.log_out_button)
        // setOnClickListener keeps a single listener, so if the lookup at 146 returns this same
        // view, that later listener replaces this one.
        logOutView.setOnClickListener { LoggedUserSessionHelper.logOutUser(menuController.accountManager) }

        val recycler = content.findViewById<RecyclerView>(R.id.navigation_recycler)
        recycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = layoutManager

        val items = mutableListOf<DrawerItem>()
        val availableItems = menuController.menuConfigStorage.navigationItems
        val menuTemplate = menuController.menuTemplate
        // Indexed by MenuType ordinal
        val drawableIds = arrayOf(menuTemplate.drawerFeedIcon,
                menuTemplate.drawerShopIcon,
                menuTemplate.drawerMyProfileIcon,
                menuTemplate.drawerAboutIcon,
                menuTemplate.drawerGalleryIcon,
                menuTemplate.drawerChatIcon,
                menuTemplate.drawerMySettingsIcon,
                menuTemplate.drawerBookingIcon,
                menuTemplate.drawerEventIcon,
                menuTemplate.drawerTourIcon,
                menuTemplate.drawerAddonIcon)

        if (menuController.appIdStorage.isStored) {
            // The back-to-admin entry goes first and has no menu type, with -1 for its id and
            // counter; it clears the cache and finishes the activity.
            items.add(DrawerItem(menuTemplate.drawerBackToAdminIcon, resources.getString(R.string.BACK_TO_ADMIN), null, -1, -1, Runnable {
                menuController.disposeCache()
                activity.finish()
            }))
        }

        for (navItem in availableItems) {
            // Settings and account are left out of the list because they have their own entry
            // points: the settings button and the profile view.
            if (navItem.type != NavigationItem.MenuType.MY_SETTINGS && navItem.type != NavigationItem.MenuType.MY_ACCOUNT) {
                // The array has 11 entries in MenuType order, so a type whose ordinal is above 10
                // throws ArrayIndexOutOfBoundsException.
                val iconResId = drawableIds[navItem.type.ordinal]
                val text = navItem.title
                // Every item receives the same unread counter value read at build time.
                val unreadCounter = menuController.unreadMessagesConfig.unreadCounter
                val runnable = menuController.navigationController
                        .getDrawerRunnables(navItem.type, navItem.id, true)
                items.add(DrawerItem(iconResId, text, navItem.type, navItem.id, unreadCounter, runnable))
            }
        }

        val adapter = DrawerAdapter(items, menuController)
        recycler.adapter = adapter

        content.findViewById<ImageView>(R.id.drawer_hide_icon).setOnClickListener { drawer.closeDrawer(Gravity.START) }


        val settingsButton = activity.findViewById<FrameLayout>(R.id.settings_button)

        val settings = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
        // With no settings item, the settings button is hidden; otherwise a click runs the
        // settings navigation.
        if (settings == null) {
            settingsButton.visibility = View.GONE

        } else {
            settingsButton.setOnClickListener {
                Timber.d("onSettingsClick")
                menuController.navigationController.getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, settings, true).run()
            }
        }

        val logoutButton = activity.findViewById<FrameLayout>(R.id.log_out_button)
        logoutButton.setOnClickListener {
            Timber.d("onLogoutClick")
            drawer.closeDrawer(Gravity.START)
            // Logs out first, then navigates to the home page.
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }


        val state = SubstanceNavigationDrawerState(adapter, userProfileView, logOutView, menuController)
        // Initial refresh, so the profile view and log-out visibility match the stored account
        // before the state is returned.
        state.refreshUserProfile()

        return state
    }
}
