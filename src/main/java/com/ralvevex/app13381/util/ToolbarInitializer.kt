package com.ralvevex.app13381.util

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

/**
 * Makes the toolbar the activity's action bar, with the menu or back button the navigation state
 * asks for.
 */
fun initActionBar(menuController: MenuController, toolbar: Toolbar) {
    menuController.activity.setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}

/**
 * Blueberry look: toolbar and the status bar strip above it in the brand color.
 */
fun MenuController.initEssentialStyleToolbarAndStatusBar(toolbar: Toolbar, statusBar: View?) {
    toolbar.setBackgroundColor(brandColor)
    statusBar?.setBackgroundColor(brandColor)
    initActionBar(this, toolbar)
}

@JvmName("initEssentialStyleToolbarAndStatusBarOf")
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View?) =
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)

/**
 * Violet look: brand-colored bars like the Blueberry look, with a white title and navigation icon.
 */
fun MenuController.initVioletToolbarAndStatusBar(toolbar: Toolbar, statusBar: View?) {
    initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
    toolbar.setTitleTextColor(Color.WHITE)
    toolbar.navigationIcon?.colorizeDrawable(Color.WHITE)
}

@JvmName("initVioletToolbarAndStatusBarOf")
fun initVioletToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View?) =
        menuController.initVioletToolbarAndStatusBar(toolbar, statusBar)

/**
 * Substance look: the collapsing layout behind the toolbar shows the brand gradient and draws the
 * title, its own or else the toolbar's. An untitled toolbar gets an empty title first, so the
 * action bar doesn't give it the app's name for the band to show in place of the screen's.
 */
fun MenuController.initSubstanceToolbar(substanceToolbar: SubstanceToolbarLayout, toolbar: Toolbar) {
    substanceToolbar.setBackgroundGradient(brandGradient)
    toolbar.title = toolbar.title ?: ""
    initActionBar(this, toolbar)
}

@JvmName("initSubstanceToolbarOf")
fun initSubstanceToolbar(menuController: MenuController, substanceToolbar: SubstanceToolbarLayout, toolbar: Toolbar) =
        menuController.initSubstanceToolbar(substanceToolbar, toolbar)

/**
 * The collapsed bar and the status bar behind it take the brand color.
 */
fun initCollapsingToolbar(menuController: MenuController, collapsingToolbar: CollapsingToolbarLayout, toolbar: Toolbar) {
    collapsingToolbar.setContentScrimColor(menuController.brandColor)
    collapsingToolbar.setStatusBarScrimColor(menuController.brandColor)
    initActionBar(menuController, toolbar)
}
