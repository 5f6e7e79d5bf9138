/*
 * Booking category screen that uses a substance toolbar layout instead of the essential-style
 * status bar. After the base setup it styles the substance toolbar together with the plain
 * toolbar. Titles set on resume go to the substance toolbar rather than to the plain one.
 */
package com.ralvevex.app13381.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    companion object {
        fun newInstance(): SubstanceBookingCategoryFragment = SubstanceBookingCategoryFragment()
    }

    override val layoutRes = R.layout.fragment_booking_category_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super, so menuController and the view delegates are ready.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // This is the title the base fragment sets on each resume.
        substanceToolbar.setTitle(title)
    }
}
