/*
 * Shows a category's products in the violet layout on the essential-style two-column grid. It adds
 * spacing between items and a count label that appears only for a filtered list. After the base
 * view setup, it adds the decoration, fills the no-results message with the category name and
 * starts in the loading state. Each later state change then updates the count label.
 */
package com.ralvevex.app13381.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

import kotlin.jvm.JvmStatic

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pixel sizes come from dimension resources truncated by toInt. The last argument, 2,
        // is the same column count as the base grid.
        recyclerView.addItemDecoration(VioletProductListSpacesItemDecoration(
            resources.getDimension(R.dimen.violet_product_padding).toInt(),
            resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
            resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(),
            2
        ))
        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN,
                shopCategory.name)
        showLoading()
    }

    /**
     * The base sync runs first. The label is visible only for SHOW_FILTERED_LIST, but its text is
     * refreshed in every state. The plural form is chosen from itemCount: in English, 1 picks the
     * singular and 3 the plural.
     */
    override fun syncUiWithCurrentState(uiState: UiState) {
        super.syncUiWithCurrentState(uiState)
        val view = getView()!!.findViewById<TextView>(R.id.itemsFoundLabel)
        view.visibleIf(uiState == UiState.SHOW_FILTERED_LIST)
        view.text = view.resources.getQuantityString(R.plurals.ITEM_FOUND, itemCount, itemCount)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_product_list_violet

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): VioletProductListFragment {
            val fragment = VioletProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }
}
