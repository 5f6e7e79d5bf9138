/*
 * Gives the category list its own layout and cart menu. After the base setup it styles the toolbar
 * and status bar, and it resets the toolbar title on every resume, when the parent and the shop
 * settings are already in place.
 */
package com.ralvevex.app13381.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

class BlueberryShopCategoriesFragment: BaseShopCategoriesFragment() {

    companion object {
        /**
         * Without an argument, this creates the top-level list.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            parentCategory: ShopCategoryModel? = null
        ) = BlueberryShopCategoriesFragment().apply { arguments = getArgumentsBundle(parentCategory) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            initEssentialStyleToolbarAndStatusBar(menuController, this, requireView().findViewById(R.id.statusBar))
        }
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_blueberry
    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set here rather than in onViewCreated, so it follows the current
        // toolbarTitle value each time the fragment resumes.
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = toolbarTitle()
        }
    }
}
