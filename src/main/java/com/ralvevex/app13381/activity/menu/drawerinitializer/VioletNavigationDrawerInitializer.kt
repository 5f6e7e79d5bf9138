/*
 * Builds the violet-themed navigation drawer inside a given container. It inflates the layout and
 * takes the menu template, navigation items and brand colour from the host activity, used as a
 * MenuController. It then wires up the item list, the buttons and the slide animation. All setup
 * runs once in the init block, and prepareState later supplies a state object that toggles the
 * log-out button. The navigation items feed both the RecyclerView adapter and the settings button,
 * and MY_SETTINGS goes only to the button. Drawer slide events drive one AnimationController,
 * which also shares the list's layout manager.
 */
package com.ralvevex.app13381.activity.menu.drawerinitializer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.DrawerItem
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.settings.NavigationItem.MenuType
import com.ralvevex.app13381.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13381.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13381.util.dp2px
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.inflateAndAttach
import com.ralvevex.app13381.util.extension.android.isRtl
import com.ralvevex.app13381.view.animation.BendDirection
import com.ralvevex.app13381.view.animation.WaveBackgroundView
import com.ralvevex.app13381.view.navigationdrawer.AnimationSpeedDrawerLayout

import timber.log.Timber

class VioletNavigationDrawerInitializer(private val activity: Activity,
                                        private val drawer: AnimationSpeedDrawerLayout,
                                        private val drawerContainer: LinearLayout) {

    private val template: VioletMenuTemplate
    private val hideDrawerBtn: ImageView
    private val menuController: MenuController
    private val logoutBtn: View
    private val settingsBtn: TextView
    private val linearLayoutManager: LinearLayoutManager
    private val animationController: AnimationController

    init {
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)
        // Both casts throw ClassCastException if the activity is not a MenuController or its
        // template is not a VioletMenuTemplate.
        menuController = activity as MenuController
        template = menuController.menuTemplate as VioletMenuTemplate
        hideDrawerBtn = drawerContainer.findViewById(R.id.drawer_hide_icon)
        logoutBtn = drawerContainer.findViewById(R.id.log_out_button)
        settingsBtn = drawerContainer.findViewById(R.id.settingsButton)
        linearLayoutManager = LinearLayoutManager(this.activity)
        // The log-out and settings views are handed to the AnimationController together with the
        // list's layout manager and the wave background, so one controller animates all of them.
        val bendedViews = listOf(logoutBtn, settingsBtn)
        animationController = AnimationController(linearLayoutManager,
                bendedViews,
                drawerContainer.findViewById<WaveBackgroundView>(R.id.waveBackground),
                this.activity.isRtl())
        // Every property is assigned before these calls because the listeners and the adapter read
        // animationController and linearLayoutManager.
        setupDrawerView()
        setupFragmentContainerParallax()
        setupDrawerItems()
        setupSpecialButtons()
        setupCommonButton(settingsBtn, NavigationItem.MenuType.MY_SETTINGS)
        drawerContainer.findViewById<View>(R.id.navigation_recycler_background).setBackgroundColor(menuController.brandColor)
        drawerContainer.findViewById<View>(R.id.waveBackground).setBackgroundColor(menuController.brandColor)
    }

    /**
     * If the stored navigation items contain no entry of menuType, the button is hidden and gets
     * no click listener.
     */
    private fun setupCommonButton(button: TextView, menuType: MenuType) {
        val item = this.menuController.menuConfigStorage.navigationItems.firstOrNull { it.type === menuType }
        if (null == item) {
            button.gone()
            return
        }

        // A click runs the same drawer runnable that a list row of this type would run.
        button.setOnClickListener({
            this.menuController.navigationController.getDrawerRunnables(item.type, item.itemId, true).run()
        })
    }

    /**
     * The state gets no adapter, and its log-out visibility is refreshed right away, so it matches
     * the stored account when returned.
     */
    fun prepareState(): VioletNavigationDrawerState {
        val logOutView = drawerContainer.findViewById<View>(R.id.log_out_button)
        val state = VioletNavigationDrawerState(null, logOutView, menuController)
        state.refreshUserProfile()
        return state
    }

    private fun setupSpecialButtons() {
        hideDrawerBtn.setOnClickListener({
            drawer.closeDrawer(GravityCompat.START)
        })
        // The drawer closes first, then logout runs, and only then does navigation go to the home
        // page.
        logoutBtn.setOnClickListener({
            drawer.closeDrawer(GravityCompat.START)
            val navController = this.menuController.navigationController
            navController.goLogOut()
            navController.goHomePage()
        })
    }

    private fun setupDrawerItems() {
        val navItems = menuController.menuConfigStorage.navigationItems
        // MY_SETTINGS is left out of the list because setupCommonButton shows it as the separate
        // settings button.
        val drawerTypesToSkip = setOf(MenuType.MY_SETTINGS)
        val drawerItems = mutableListOf<DrawerItem>()
        // A back-to-admin row goes first only when an app id is stored; it has no menu type, -1
        // for both ids, and it clears the cache before finishing the activity.
        if (menuController.appIdStorage.isStored()) {
            drawerItems.add(DrawerItem(template.drawerBackToAdminIcon,
                    drawerContainer.resources.getString(R.string.BACK_TO_ADMIN),
                    null,
                    -1,
                    -1,
                    object: Runnable {
                        override fun run() {
                            menuController.disposeCache()
                            activity.finish()
                        }
                    }))
        }

        // The remaining items keep their stored order, and each one gets its icon from
        // getDrawerIcon and the current unread counter.
        navItems.filterNot({ drawerTypesToSkip.contains(it.type) }).mapTo(drawerItems, { item ->
            DrawerItem(getDrawerIcon(item.type), item.name, item.type, item.itemId, menuController.unreadMessagesConfig.unreadCounter,
                    menuController.navigationController.getDrawerRunnables(item.type, item.itemId, true))
        })

        val drawersList = drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler)
        with(drawersList) {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            adapter = DrawerAdapter(drawerItems, menuController)
        }
    }

    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View,
                                       slideOffset: Float) {
                // While isDrawerOpen reports the drawer open, the slide is treated as closing and
                // bends START; otherwise it bends END.
                animationController.bendDirection = if (drawer.isDrawerOpen(GravityCompat.START))
                    BendDirection.START
                else
                    BendDirection.END
                animationController.drawerOffset = slideOffset
                Timber.d("current offset- " + slideOffset)
                // The keyboard is hidden on every slide event, so it cannot stay over the drawer.
                activity.hideKeyboard()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // The offset is forced to 1 on open because the last slide callback may report
                // slightly less than fully open.
                animationController.drawerOffset = 1f
            }
        })
    }

    private fun setupDrawerView() {
        (drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // The container is widened to MATCH_PARENT with a negative start margin of dp2px of
            // 64; layoutParams is reassigned so that the view lays itself out again.
            setMarginStart(-dp2px(drawerContainer.resources, 64f))
            drawerContainer.layoutParams = this
        }
        drawer.setAnimationDuration(400)
    }

    private fun getDrawerIcon(menuType: MenuType): Int {
        return when (menuType) {
            NavigationItem.MenuType.FEED -> template.drawerFeedIcon
            NavigationItem.MenuType.SHOP -> template.drawerShopIcon
            NavigationItem.MenuType.MY_ACCOUNT -> template.drawerMyProfileIcon
            NavigationItem.MenuType.ABOUT -> template.drawerAboutIcon
            NavigationItem.MenuType.GALLERY -> template.drawerGalleryIcon
            NavigationItem.MenuType.CHAT -> template.drawerChatIcon
            NavigationItem.MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
            NavigationItem.MenuType.BOOKING -> template.drawerBookingIcon
            NavigationItem.MenuType.EVENTS -> template.drawerEventIcon
            // TOURS reuses the addon icon, the same one as ADDONS.
            NavigationItem.MenuType.TOURS -> template.drawerAddonIcon
            NavigationItem.MenuType.ADDONS -> template.drawerAddonIcon
        }
    }
}
