/*
 * Shows the wish list as a paged list with pull-to-refresh, and deletes a wish after the user
 * confirms. onViewCreated registers with EventBus, sets up the views, creates the presenter and
 * loads the first page. Scrolling fetches more pages while isLoading and isLast allow it.
 * Presenter callbacks reset the loading state, then fill the adapter or show a snackbar.
 */
package com.ralvevex.app13381.fragment.history.mywishlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.BasePaginationListFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.eventbus.TryAgainEvent
import com.ralvevex.app13381.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13381.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13381.model.history.WishModel
import com.ralvevex.app13381.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13381.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app13381.util.showSnackbar
import com.ralvevex.app13381.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13381.util.extension.android.activity
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.showSuccessToast
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    /**
     * Set when a request is sent and cleared by either presenter callback, so at most one
     * load-more request is pending.
     */
    private var isLoading: Boolean = false
    /**
     * Overwritten by every successful response, so a refresh can turn paging back on after the
     * last page was reached.
     */
    private var isLast: Boolean = false
    private lateinit var recyclerAdapter: MyWishListAdapter
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyWishListContract.Presenter

    /**
     * Depends on menuController, which is only assigned in onAttach.
     */
    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyWishListFragmentLayoutId()

    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() = getWishesPaginationInfo(true)

    override fun getPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Unregistered in onDestroyView, so WishDeleteEvent is only handled while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()

        // The recycler is set up before the presenter so the first response can reach
        // recyclerAdapter. This first call bypasses getWishesPaginationInfo, so isLoading stays
        // false during it.
        presenter = MyWishListPresenter(this, menuController)
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            isRefreshing = true
            getWishesPaginationInfo(false)
        }
    }

    private fun initRecycler() = recycler.apply {
        val manager = LinearLayoutManager(activity)
        // The template may return no decoration, and then none is added.
        menuController.mainTemplate.getMyWishListItemDecoration(context)?.let {
            addItemDecoration(it)
        }
        layoutManager = manager
        adapter = MyWishListAdapter(menuController).also {
            recyclerAdapter = it
        }
        addOnScrollListener(RecyclerBottomScrolledListener(manager, this@MyWishListFragment))
    }

    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        // Tells other subscribers that a wish was deleted before removing it from the adapter.
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Clears both refresh and loading state so the user can retry by pulling or scrolling.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        // The retry action only posts TryAgainEvent; this fragment subscribes only to
        // WishDeleteEvent.
        showSnackbar(root, errorId, errorMsg) {
            EventBus.getDefault().post(TryAgainEvent())
        }
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>,
                                                        isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // Null or empty data hides the list on a non-paginated load and leaves the adapter untouched.
        if (response.data.isNullOrEmpty()) {
            if (!isPagination) recycler.gone()
        } else {
            // Shows the list again if an earlier empty result hid it.
            recycler.visible()
            recyclerAdapter.updateWishList(response.data, isPagination)
        }
    }

    /**
     * Runs on the main thread because it shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        // context!! throws if the fragment is detached when the event arrives.
        ConfirmationDialogBuilder(context!!, menuController)
                .setTitle(R.string.CONFIRMATION)
                .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
                .setNegativeButton(R.string.CANCEL) { dialog -> dialog.dismiss() }
                .setPositiveButton(R.string.DELETE) { dialog ->
                    dialog.dismiss()
                    // Deletion is requested only after confirmation; the result comes back through
                    // onProductRemovedFromWishList or showErrorToast.
                    presenter.requestDeleteFromWishList(event.wish)
                }
                .show()
    }

    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)

    private val root: FrameLayout by view(R.id.root)

    protected val recycler: RecyclerView by view(R.id.recycler)

    companion object {
        fun newInstance() = MyWishListFragment()
    }
}
