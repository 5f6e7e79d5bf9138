/*
 * Shows a category's products in a single-column list under the substance toolbar layout, with its
 * own layout and menu resources. childLayoutManager is a getter over a lazy LinearLayoutManager,
 * so the manager is built on first access, when the fragment's context is read. Options menu
 * participation is switched on in onCreate, and the title goes to the substance toolbar rather
 * than the plain one.
 */
package com.ralvevex.app13381.fragment.shop.productlist

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceProductListFragment : BaseProductListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }

    override val childLayoutManager: RecyclerView.LayoutManager
        get() = layoutManager

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastCompletelyVisibleItemPosition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, Android does not send options menu callbacks to this fragment.
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        // The category name is set as the title before the shared toolbar helper runs.
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Made public so callers outside the fragment hierarchy can set the title. It writes only to
     * the substance toolbar layout.
     */
    public override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_product_list_substance

    override fun getMenuLayoutId(): Int = R.menu.menu_substance_product_list

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): SubstanceProductListFragment {
            val fragment = SubstanceProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }
}
