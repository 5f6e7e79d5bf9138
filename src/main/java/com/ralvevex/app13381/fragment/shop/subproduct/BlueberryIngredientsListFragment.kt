/*
 * Shows a product's ingredient list in the blueberry style on top of BaseIngredientsListFragment.
 * newInstance packs the product into the arguments, and the overrides supply the layout, the menu
 * and where the title goes. Once the base setup has run, onViewCreated styles the toolbar, the
 * status bar and the add-to-cart button from menuController.
 */
package com.ralvevex.app13381.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.colorizeButtons
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.view

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    companion object {
        /**
         * Holds the class's simple name.
         */
        val TAG: String = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel) : BlueberryIngredientsListFragment {
            val fragment = BlueberryIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }

    private val statusBar: View by view(R.id.view_status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun getLayoutId() : Int {
        return R.layout.fragment_ingredients_list_fragment_blueberry
    }

    override fun getMenuLayoutId() : Int {
        return R.menu.menu_blueberry_cart
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, and the styling below then reads menuController.brandColor to
        // tint addToCartBtn, which both come from the base class.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }
}
