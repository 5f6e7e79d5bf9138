/*
 * Adds a status bar view and essential-style styling of the toolbar and status bar on top of the
 * base category screen. Subclasses then only choose a layout, which must contain a status_bar
 * view. Titles go straight to the plain toolbar.
 */
package com.ralvevex.app13381.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.view

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {

    internal val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super, so menuController and the toolbar are already available.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
