/*
 * Shows a list of shop categories, either the top level or the children of a parent category
 * passed in the arguments, with pull-to-refresh and a branded placeholder. onCreate takes the
 * MenuController from the host activity. onViewCreated reads the parent, builds a presenter around
 * that controller, wires the recycler and asks for categories. Results come back through
 * onShopCategoriesRequestSuccess or onShopCategoriesRequestError, which stop the refresh spinner
 * and fill the adapter or show the placeholder. Subclasses supply only the layout and menu
 * resources.
 */
package com.ralvevex.app13381.fragment.shop.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app13381.util.initLogo
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.BrandPlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    companion object {
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
        protected const val ROOT_CATEGORY_ID = -1
        val TAG = BaseShopCategoriesFragment::class.java.simpleName!!
    }

    private lateinit var presenter: ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter: ShopCategoryAdapter
    protected lateinit var menuController: MenuController
    /**
     * Null means the top-level list. It also selects the adapter mode and whether the drawer is
     * enabled.
     */
    protected var parentCategory: ShopCategoryModel? = null

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.shop_category_recycler)
    private val placeholder: BrandPlaceholderView by view(R.id.empty_placeholder)

    internal var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Throws ClassCastException if the host is not a MenuActivity. Every later step reads
        // menuController, so it must be set here, before the view is created.
        this.menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Falls back in three steps: the parent's name if takeIfNotNullNorEmpty lets it through, then
     * the configured SHOP navigation title if it is non-empty, then title. For example, with no
     * parent and an empty SHOP title, this gives the SHOP_CATEGORIES string.
     */
    protected fun toolbarTitle(): String {
        val parentCategory = this.parentCategory
        parentCategory?.name.takeIfNotNullNorEmpty()?.apply {
            return this
        }
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.SHOP)
                .takeUnless { it.isNullOrEmpty() }
                ?: title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Until this runs, title is "", so the last fallback in toolbarTitle is empty.
        title = getString(R.string.SHOP_CATEGORIES)
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)
        presenter = ShopCategoriesPresenter(this, menuController)

        with(refreshLayout) {
            setColorSchemeColors(menuController.brandColor)
            // The fragment itself implements the refresh listener through
            // ShopCategoriesContract.View, so a pull calls onRefresh.
            setOnRefreshListener(this@BaseShopCategoriesFragment)
        }

        placeholder.setText(R.string.SHOP_COMING_SOON)
        initLogo(placeholder, menuController)

        initRecycler()
        if (recyclerAdapter.isEmpty()) {
            // Passes null when there is no parent, which requests the top-level categories.
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter each time the menu is redrawn.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")

        placeholder.setColor(menuController.brandColor)
        menuController.shopTemplate

        // The second argument is true only when this screen lists the subcategories of a parent.
        recyclerAdapter = ShopCategoryAdapter(menuController, parentCategory != null)

        with(recycler) {
            setHasFixedSize(true)
            setEmptyView(this@BaseShopCategoriesFragment.placeholder)
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it is not still showing when the fragment returns.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    /**
     * True when there is no parent category, or when the parent's id is null.
     */
    override fun isDrawerEnabled() = parentCategory?.id == null

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Reissues the same request that the initial load made.
        presenter.requestShopCategories(parentCategory?.id)
    }

    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false
        // An empty result adds nothing to the adapter and shows the brand placeholder instead.
        if (shopCategories.isNotEmpty()) {
            recyclerAdapter.addAll(shopCategories)
        } else {
            placeholder.showBrand()
        }
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // The placeholder appears only when nothing is listed, so existing items stay visible
        // after a failed refresh.
        if (recyclerAdapter.isEmpty()) {
            placeholder.showBrand()
        }
        // context!! throws if the fragment is no longer attached when the error arrives.
        context!!.showErrorToast(errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * A null parent is stored too and reads back as null, which produces the top-level list.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        return Bundle().apply {
            putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
        }
    }

    /**
     * The layout must contain the swipe_refresh, shop_category_recycler and empty_placeholder
     * views that the view delegates look up.
     */
    abstract fun getLayoutId(): Int

    abstract fun getMenuLayoutId(): Int

}
