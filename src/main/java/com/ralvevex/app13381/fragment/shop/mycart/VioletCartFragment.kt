/*
 * Provides the violet-styled cart screen on top of BaseCartFragment. It supplies its own layout
 * and item bottom spacing, and lets the menu controller style the toolbar and status bar after the
 * base setup. Titles are set directly on the toolbar.
 */
package com.ralvevex.app13381.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible

class VioletCartFragment : BaseCartFragment() {
    override fun getLayoutId() = R.layout.fragment_cart_violet
    /**
     * Replaces the base bottom spacing under recycler items with a violet-specific dimension.
     */
    override fun getBottomPaddingRes() = R.dimen.cart_recycler_item_bottom_space_violet

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        menuController.initVioletToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    /**
     * Unlike the substance variant, this one shows a separate empty container instead of flipping
     * views. It also hides the total price button along with checkout.
     */
    override fun showEmptyView() {
        checkout.gone()
        val container = requireView().findViewById<LinearLayout>(R.id.emptyContainer)
        container.visible()

        val totalPriceView = requireView().findViewById<TextView>(R.id.btnTotalPrice)
        totalPriceView.gone()
    }
}
