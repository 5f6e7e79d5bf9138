/*
 * Essential-style category screen with its own layout. After the parent's setup it applies violet
 * styling to the toolbar and the status bar.
 */
package com.ralvevex.app13381.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar

import timber.log.Timber

class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    override val layoutRes = R.layout.fragment_booking_category_violet

    companion object {
        fun newInstance(): VioletBookingCategoryFragment {
            return VioletBookingCategoryFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Comes after super, so this styling is applied after the essential-style setup.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}
