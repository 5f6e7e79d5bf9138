/*
 * Shows product details with a Blueberry-styled layout and cart menu. It builds on the base
 * fragment's argument handling and list setup, then styles the toolbar and status bar views.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>) = BlueberryAboutProductFragment().apply {
            // The list is copied before being passed on, and getArgumentsBundle copies it again
            // into the bundle.
            arguments = getArgumentsBundle(ArrayList(aboutProductModels))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These lookups run after super.onViewCreated, so the base class has already set the title
        // on this same toolbar.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)

        val statusBarLayout = requireView().findViewById<View>(R.id.statusBar)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBarLayout)
    }

    override fun setTitle(title: String) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(title)
    }

    override fun getMenuId() = R.menu.menu_blueberry_cart

    override fun getLayoutId() = R.layout.fragment_blueberry_about_product
}
