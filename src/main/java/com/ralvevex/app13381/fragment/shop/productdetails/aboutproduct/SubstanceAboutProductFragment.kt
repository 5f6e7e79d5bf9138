/*
 * Shows product details with the Substance layout and cart menu. It reuses the base fragment's
 * argument and recycler flow, then wires the custom SubstanceToolbarLayout to the inner Toolbar.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    companion object {

        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>) = SubstanceAboutProductFragment().apply {
            // Stores the list under the base class key so that onViewCreated can read it back
            // after inflation.
            arguments = getArgumentsBundle(aboutProductModels)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both views must exist in fragment_substance_about_product; findViewById returns null
        // otherwise, which fails in Kotlin at these non-null calls.
        val substanceToolbar = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setTitle(title: String) {
        // Called from the base onViewCreated, before this class's own onViewCreated body runs.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(title)
    }

    override fun getMenuId() = R.menu.menu_substance_cart

    override fun getLayoutId() = R.layout.fragment_substance_about_product
}
