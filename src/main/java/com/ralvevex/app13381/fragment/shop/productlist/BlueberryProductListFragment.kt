/*
 * Shows a shop category's products in the blueberry layout and reuses the essential-style grid,
 * toolbar and menu. Instances come from newInstance, which stores the category in the arguments
 * bundle for the base fragment to read back.
 */
package com.ralvevex.app13381.fragment.shop.productlist

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.ShopCategoryModel

import kotlin.jvm.JvmStatic

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_product_list_blueberry

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): BlueberryProductListFragment {
            val fragment = BlueberryProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }
}
