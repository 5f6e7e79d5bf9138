/*
 * Shows a product's ingredient list in the substance style. It differs from the plain-toolbar
 * variants in three ways: the title goes into a SubstanceToolbarLayout, onCreate switches on
 * options-menu callbacks, and the add-to-cart button gets a background built from
 * menuController.brandGradient instead of a tint.
 */
package com.ralvevex.app13381.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel) : SubstanceIngredientsListFragment {
            val fragment = SubstanceIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun getLayoutId() : Int {
        return R.layout.fragment_ingredients_list_fragment_substance
    }

    override fun getMenuLayoutId() : Int {
        return R.menu.menu_substance_cart
    }

    override fun setToolbarTitle(title: String) {
        // The title is written to the custom SubstanceToolbarLayout rather than to the plain
        // Toolbar field bound below.
        substanceToolbar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts this fragment into options-menu callbacks, since without it the framework does not
        // call the fragment's own menu methods.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // Replaces the button's background drawable outright, so any background the layout gave it
        // is discarded.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}
