/*
 * Shows one shop category's products as a paged list, with pull-to-refresh, search filtering and
 * wish-list toggling. onAttach takes the activity as a MenuController, onCreate builds the adapter
 * from its shop template, and onViewCreated reads the category argument, creates the presenter and
 * requests the first page if the adapter holds nothing. Presenter callbacks clear isLoading,
 * replace or append adapter data and call syncUiState, which picks one of four UiState values from
 * adapter emptiness and the filter query. Subclasses supply the toolbar, title, layout manager,
 * menu layout and last visible position.
 */
package com.ralvevex.app13381.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.BasePaginationListFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app13381.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.initLogo
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.AnimatedSearchView
import com.ralvevex.app13381.view.BrandPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseProductListFragment : BasePaginationListFragment(), ProductListContract.View {

    private lateinit var adapter: FilterableProductsListAdapter<*>
    private lateinit var presenter: ProductListContract.Presenter
    /**
     * Set from the negated isLast flag of each received page; once false, isNeedToLoadMore stops
     * asking for further pages.
     */
    private var isMoreDataAvailable = true
    /**
     * Set only by loadMoreItems and cleared by every presenter callback; while true it blocks
     * further page requests and makes syncUiState do nothing.
     */
    private var isLoading = false

    protected lateinit var shopCategory: ShopCategoryModel
    protected lateinit var menuController: MenuController

    /**
     * Assigned in onPrepareOptionsMenu; the search view's open-state callback reads it, so the
     * options menu must be prepared before the search view opens or closes.
     */
    private lateinit var menu: Menu

    val itemCount: Int
        get() = adapter.itemCount

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val recyclerView by view<RecyclerView>(R.id.recycler_view)
    private val swipeRefreshView by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val brandPlaceholderView by view<BrandPlaceholderView>(R.id.empty_placeholder)
    private val emptyListPlaceholder by view<View>(R.id.no_results_found_stub)
    private val animatedSearchView by view<AnimatedSearchView>(R.id.animated_search_view)

    enum class UiState {
        SHOW_LIST,
        SHOW_FILTERED_LIST,
        SHOW_BRAND,
        SHOW_EMPTY
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Built in onCreate rather than with the view, so it outlives view recreation;
        // getCategoryProducts then skips the network request when it already holds items.
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        // The argument must be present, as put there by getCategoryArgumentsBundle; a missing
        // value makes the non-null cast throw.
        shopCategory = arguments?.getParcelable<ShopCategoryModel>(CATEGORY_EXTRA) as ShopCategoryModel
        presenter = ProductListPresenter(this, menuController)
        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        initLogo(brandPlaceholderView, menuController)
        // The placeholder is prepared with the brand and then hidden, so it only appears when
        // calculateUiState returns SHOW_BRAND.
        brandPlaceholderView.showBrand()
        brandPlaceholderView.gone()
        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)
        getCategoryProducts()
        initToolbar()
        initSearchView()
    }

    protected abstract fun initToolbar()

    private fun initSearchView() {
        animatedSearchView.onTextChange = {
            adapter.filterList(it)
            syncUiState()
        }
        // Hide the regular menu items while the search field is open
        animatedSearchView.onOpenStateChanged = {
            menu.setGroupVisible(R.id.group_menu_product_list, !it)
        }
    }

    protected fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = childLayoutManager
        // The cast requires subclasses to return a LinearLayoutManager or a subclass such as
        // GridLayoutManager; any other manager throws here.
        recyclerView.addOnScrollListener(getRecyclerListener((childLayoutManager as LinearLayoutManager), this))
    }

    override fun isNeedToLoadMore(): Boolean {
        // Adding one turns the index into a count: with 20 items and index 19 fully visible, 20
        // equals 20 and a new page is requested.
        val lastVisibleItemPos = findLastCompletelyVisibleItemPosition() + 1
        val totalCount = adapter.itemCount
        return !isLoading && isMoreDataAvailable && lastVisibleItemPos == totalCount
    }

    override fun loadMoreItems() {
        isLoading = true
        // The adapter's last item id and the true flag mark a follow-up page, unlike
        // requestProducts, which sends null and false.
        presenter.requestProductsListByCategory(shopCategory.id, adapter.lastItemId, true)
    }

    protected abstract fun setTitle(title: String)

    protected abstract val childLayoutManager: RecyclerView.LayoutManager?

    protected abstract fun findLastCompletelyVisibleItemPosition(): Int

    private fun getCategoryProducts() {
        initRecycler()
        if (adapter.isEmpty) {
            requestProducts()
        }
    }

    private fun requestProducts() {
        // Used both for the first load and for pull-to-refresh, so a refresh always starts again
        // from the first page.
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    override fun onResume() {
        super.onResume()
        setTitle(shopCategory.name)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and any loading indicator so neither stays visible when the
        // fragment returns.
        swipeRefreshView.isRefreshing = false
        swipeRefreshView.destroyDrawingCache()
        swipeRefreshView.clearAnimation()
        hideLoading()
        activity?.hideKeyboard()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Kept for the search view callback, and the cart counter is refreshed each time the menu
        // is prepared.
        this.menu = menu
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    protected abstract fun getMenuLayoutId(): Int

    /**
     * The search item opens the animated search field and consumes the click; every other item
     * goes to the parent handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId != R.id.menu_item_search) super.onOptionsItemSelected(item)
        else {
            animatedSearchView.open()
            true
        }

    override fun getPresenter() = presenter

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        // Matches the register call in onViewCreated, so both event subscribers are only active
        // while the view exists.
        EventBus.getDefault().unregister(this)
        // The adapter lives longer than the view, so it is detached here and reattached to the new
        // RecyclerView by initRecycler.
        recyclerView.adapter = null
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        // Replaces the whole list, while onGetPaginationProducts adds a page to the end.
        adapter.setData(products.data)
        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        adapter.appendData(products.data)
        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        isLoading = false
        // Requires the fragment to be attached; a null context makes the non-null assertion throw.
        showErrorToast(context!!, serverErrorId, serverErrorMsg)
        syncUiState()
    }

    /**
     * Flips the wish flag locally first, then asks the presenter to add or remove the product
     * according to the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
        if (product.isWished) presenter.requestAddToWishList(product)
        else presenter.requestRemoveFromWishList(product)
    }

    /**
     * Subscribes to the same event type but also receives the last sticky event on registration,
     * and only refreshes that product in the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(event.product)
    }

    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        // Flips the flag again, so calling this after a toggle returns the product to its earlier
        // wish state.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        // An empty query clears any active filter, which returns the list to its unfiltered state.
        adapter.filterList("")
        syncUiState()
    }

    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel) =
        Bundle().apply { putParcelable(CATEGORY_EXTRA, category) }

    private fun syncUiState() {
        // Callbacks clear isLoading before calling here, so only a page request still in flight
        // skips the update.
        if (isLoading) return
        swipeRefreshView.isRefreshing = false
        hideLoading()
        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        syncUiWithCurrentState(calculateUiState())
    }

    protected open fun syncUiWithCurrentState(uiState: UiState) {
        recyclerView.visibleIf(uiState == UiState.SHOW_LIST || uiState == UiState.SHOW_FILTERED_LIST)
        // The swipe container stays visible for the brand placeholder too, so pull-to-refresh
        // still works on an empty, unfiltered list.
        swipeRefreshView.visibleIf(uiState != UiState.SHOW_EMPTY)
        emptyListPlaceholder.visibleIf(uiState == UiState.SHOW_EMPTY)
        brandPlaceholderView.visibleIf(uiState == UiState.SHOW_BRAND)
    }

    /**
     * Example: items present with query "shoe" gives SHOW_FILTERED_LIST; no items and no query
     * gives SHOW_BRAND; no items with a query gives SHOW_EMPTY.
     */
    private fun calculateUiState() =
        if (!adapter.isEmpty && adapter.filterQueue.isNotEmpty()) {
            UiState.SHOW_FILTERED_LIST
        } else {
            when {
                !adapter.isEmpty -> UiState.SHOW_LIST
                adapter.filterQueue.isEmpty() -> UiState.SHOW_BRAND
                else -> UiState.SHOW_EMPTY
            }
        }

    override fun isDrawerEnabled() = false

    companion object {
        const val SPAN_COUNT = 2

        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"

        val TAG: String = BaseProductListFragment::class.java.simpleName
    }
}
