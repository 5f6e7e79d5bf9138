/*
 * Gives product list screens a two-column grid and the essential-style toolbar with its status
 * bar, and leaves only the layout resource to subclasses. The base list fragment drives setup
 * through the overridden hooks for the toolbar, title, menu and layout manager, and titles are
 * written straight onto the toolbar.
 */
package com.ralvevex.app13381.fragment.shop.productlist

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.view

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val layoutManager by lazy { GridLayoutManager(context, 2) }

    override val childLayoutManager: GridLayoutManager = layoutManager

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastVisibleItemPosition()
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_product_list
    }
}
