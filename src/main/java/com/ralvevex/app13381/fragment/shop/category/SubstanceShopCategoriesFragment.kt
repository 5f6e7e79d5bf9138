/*
 * Shop category screen with a substance-styled toolbar, created through a factory that stores an
 * optional parent category in its arguments. onCreate turns on the options menu, and onViewCreated
 * sets the toolbar title from the inherited toolbarTitle() and then sets up the toolbar. The
 * overrides supply the layout and menu resources.
 */
package com.ralvevex.app13381.fragment.shop.category

import android.os.Bundle
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.util.initSubstanceToolbar
import kotlinx.android.synthetic.main.fragment_shop_categories_substance.*

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): SubstanceShopCategoriesFragment {
            return SubstanceShopCategoriesFragment().apply {
                arguments = getArgumentsBundle(parentCategory)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks the fragment as having an options menu, so the host asks it to build one.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the synthetic substanceToolbar lookup can search the
        // view that now exists.
        setToolbarTitle(toolbarTitle())
        initSubstanceToolbar(menuController, substanceToolbar, view.findViewById(R.id.toolbar))
    }

    internal fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart
}
