/*
 * A cart screen variant with its own layout, toolbar and empty container. After the base setup it
 * styles the toolbar and status bar, shows the title in the toolbar, and for an empty cart hides
 * checkout and reveals the empty container.
 */
package com.ralvevex.app13381.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar

class BlueberryCartFragment : BaseCartFragment() {
    override fun getLayoutId() = R.layout.fragment_cart_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, and only then are the toolbar and status bar styled.
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        // The toolbar is looked up on every call, so this needs a created view. The base class
        // calls it from onResume, which comes after view creation.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun showEmptyView() {
        checkout.gone()
        val root = requireView().findViewById<ConstraintLayout>(R.id.emptyContainer)
        root.visible()
    }
}
