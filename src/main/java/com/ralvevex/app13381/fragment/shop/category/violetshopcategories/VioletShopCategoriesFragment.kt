/*
 * Violet-styled list of shop categories, created through a factory that stores an optional parent
 * category in its arguments. Once the view exists it sets up the toolbar and status bar together.
 * On every resume it writes the toolbar title again, using the inherited toolbarTitle().
 */
package com.ralvevex.app13381.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import kotlinx.android.synthetic.main.fragment_shop_categories_violet.*
import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): VioletShopCategoriesFragment {
            return VioletShopCategoriesFragment().apply {
                arguments = getArgumentsBundle(parentCategory)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super.onViewCreated, so the synthetic toolbar and statusBar lookups can
        // search the created view.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set on every resume rather than once, so it is applied again each time the
        // fragment comes back to the foreground.
        toolbar.title = toolbarTitle()
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_violet

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart
}
