/*
 * Provides the substance-styled cart screen on top of BaseCartFragment. It supplies the layout
 * and, after the base setup, passes the styled toolbar layout and the plain toolbar to the menu
 * controller. Titles go into the styled toolbar, and an empty cart hides checkout and flips to the
 * next view.
 */
package com.ralvevex.app13381.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceCartFragment : BaseCartFragment() {
    override fun getLayoutId() = R.layout.fragment_cart_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val substanceStyleToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        menuController.initSubstanceToolbar(substanceStyleToolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun showEmptyView() {
        checkout.gone()
        // showNext advances exactly one child from whichever child the flipper currently shows.
        requireView().findViewById<ViewFlipper>(R.id.cartViewFlipper).showNext()
    }
}
