/*
 * Shows a product's ingredient list in the violet style and reuses the blueberry cart menu.
 * Besides the layout, toolbar and button styling, it changes two base hooks. The free counter is
 * rendered as HTML-styled text, and the ingredient item decoration is dropped.
 */
package com.ralvevex.app13381.fragment.shop.subproduct

import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.colorizeButtons
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.view

class VioletIngredientsListFragment : BaseIngredientsListFragment() {

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel) : VioletIngredientsListFragment {
            // Use this factory instead of the constructor, because the product travels in the
            // arguments from getArgumentsBundle.
            val fragment = VioletIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }

    private val statusBar: View by view(R.id.view_status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun getLayoutId() : Int {
        return R.layout.fragment_ingredients_list_fragment_violet
    }

    override fun getMenuLayoutId() : Int {
        return R.menu.menu_blueberry_cart
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so the base view setup is in place before the toolbar, the status
        // bar and the button get the brand colour.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getFreeCounterText(count: Int): CharSequence {
        // The count fills the string resource's format argument, so 2 takes its placeholder.
        // Html.fromHtml then turns any markup in the result into styled spans rather than literal
        // tags.
        return Html.fromHtml(getString(R.string.SUB_PRODUCT_FREE_COUNTER_VIOLET, count))
    }

    override fun createIngredientItemDecoration() : RecyclerView.ItemDecoration? {
        // Returning null means this variant supplies no item decoration for the ingredient list.
        return null
    }
}
