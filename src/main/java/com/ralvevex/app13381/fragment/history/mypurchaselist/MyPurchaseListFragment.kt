/*
 * Shows the user's purchases in a paged list that can be refreshed by swiping, and sends delete
 * requests on to the presenter. onViewCreated registers on the EventBus, sets up the refresh
 * layout and recycler, then builds the presenter and asks for the first page. After that the
 * scroll listener uses isNeedToLoadMore and loadMoreItems to fetch further pages. Results return
 * through onPurchasesPaginationInfoRequestSuccess, which updates isLast and the adapter, or
 * through showErrorToast, whose snackbar action posts a TryAgainEvent. A PurchaseDeleteEvent from
 * the bus leads to a delete request, and a successful delete removes the row and posts
 * PurchaseDeletedEvent.
 */
package com.ralvevex.app13381.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.BasePaginationListFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.eventbus.TryAgainEvent
import com.ralvevex.app13381.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13381.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13381.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13381.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.util.showSnackbar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment : BasePaginationListFragment(), MyPurchaseListContract.View {

    private val root: LinearLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    /**
     * Set from the host context in onAttach, so the host activity must implement MenuController or
     * the cast throws; getLayoutResId also reads it.
     */
    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyPurchaseListAdapter
    private lateinit var presenter: MyPurchaseListContract.Presenter
    /**
     * True while a request started by getPurchasesPaginationInfo is pending; together with isLast
     * it decides whether scrolling may load more.
     */
    private var isLoading = false
    /**
     * Copied from each successful response; once it is true, scrolling requests no more pages
     * until a refresh returns a page that is not last.
     */
    private var isLast = false

    override fun getLayoutResId() = menuController.mainTemplate.getMyPurchaseListFragmentLayoutId()

    override fun getPresenter() = presenter

    /**
     * Example: after a page with isLast false and no request pending this returns true; while
     * loading, or after the last page, it returns false.
     */
    override fun isNeedToLoadMore(): Boolean {
        return (!isLast) && (!isLoading)
    }

    override fun loadMoreItems() {
        getPurchasesPaginationInfo(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Paired with unregister in onDestroyView, so the bus handlers run only while the view
        // exists.
        EventBus.getDefault().register(this)

        initRefreshLayout()
        initRecycler()
        // The presenter is built after the adapter exists, so its callbacks can update
        // recyclerAdapter; the first request passes false, which resets the presenter's cursor.
        presenter = MyPurchaseListPresenter(this, menuController)
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // A swipe always reloads from the first page instead of continuing the current one.
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            getPurchasesPaginationInfo(false)
        }
        return refreshLayout
    }

    private fun initRecycler(): RecyclerView {
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)))
        val manager = LinearLayoutManager(activity)
        recycler.layoutManager = manager

        recyclerAdapter = MyPurchaseListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The listener gets this fragment as its pagination source, so reaching the bottom goes
        // through isNeedToLoadMore and loadMoreItems.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
        return recycler
    }

    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        // This is cleared in onPurchasesPaginationInfoRequestSuccess and in showErrorToast.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * isLoading and isLast are updated before the adapter, so the next scroll check sees the new
     * state.
     */
    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val responseData = response.data
        // A null or empty further page leaves the adapter untouched; an empty first page empties it.
        if (responseData != null && responseData.isNotEmpty()) {
            card.visible()
            // The adapter receives isPagination with the data, the same flag the request was made
            // with.
            recyclerAdapter.updatePurchases(responseData, isPagination)
        } else {
            // A null list on a refresh also skips the update, so the rows already shown stay
            // visible.
            if (responseData != null && !isPagination) {
                recyclerAdapter.updatePurchases(responseData, isPagination)
            }
            // Empty page: keep the card only if earlier pages are still shown
            card.visibleIf(recyclerAdapter.itemCount != 0)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // The spinner is reset here only if a swipe refresh was in progress.
        isLoading = false
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // The retry action posts a TryAgainEvent rather than calling the presenter directly.
        showSnackbar(root, errorId, errorMsg) {
            EventBus.getDefault().post(TryAgainEvent())
        }
    }

    /**
     * Runs on the main thread; the row stays in the list until onPurchaseDeleted confirms the
     * delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        presenter.requestDeletePurchase(event.purchase.id)
    }

    /**
     * Other subscribers hear of the delete through PurchaseDeletedEvent before the adapter drops
     * the row with this id.
     */
    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }

    companion object {

        /**
         * Takes no arguments; the fragment gets its dependencies from the host activity in
         * onAttach.
         */
        fun newInstance() = MyPurchaseListFragment()
    }
}
