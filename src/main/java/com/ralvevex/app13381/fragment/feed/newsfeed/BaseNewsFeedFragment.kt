/*
 * Abstract base fragment that shows a paged news feed, links a presenter to a feed adapter and
 * reacts to feed actions posted on the default EventBus. When the view is created it registers
 * with the bus, builds the presenter, and sets up the recycler and swipe refresh. It then either
 * asks for the first page or, if the adapter still holds items, asks the presenter for edited
 * owners, comment counts, incoming posts, edited feeds and the stored model. Results come back
 * through the contract's View methods, which push each change into the adapter. The isLoading and
 * isLast flags decide whether scrolling requests another page.
 */
package com.ralvevex.app13381.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.db.model.feed.RCommentCounterModel
import com.ralvevex.app13381.db.model.feed.REditOwnerModel
import com.ralvevex.app13381.fragment.BasePaginationListFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13381.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13381.model.feed.EditFeedModel
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.feed.FeedModelMock
import com.ralvevex.app13381.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13381.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app13381.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.feed_recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Set in onAttach by casting the host context, so a host that does not implement
     * MenuController fails there with a ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Built anew in onViewCreated, so getPresenter or any presenter call made before the view
     * exists throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: BaseNewsFeedContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    /**
     * Created once in onCreate and kept across view recreation, which is why loadFeedList can find
     * it already filled.
     */
    protected lateinit var feedAdapter: BaseFeedAdapter
    /**
     * Fallback title, used by onResume when the presenter's server title is empty.
     */
    val title: String by lazy {
        getString(R.string.NEWS_FEED)
    }

    protected abstract fun getMenuResource() : Int
    abstract fun itemDecoration() : RecyclerView.ItemDecoration

    /**
     * isLast comes from the latest page response. isLoading is set on each request and cleared on
     * success or error. Both must allow it before another page is fetched.
     */
    private var isLast: Boolean = false
    private var isLoading: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Runs after onAttach, so menuController is already set. context!! throws if the fragment
        // is not attached.
        feedAdapter = FeedAdapter(context!!, menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated(view = [" + view + "], savedInstanceState = [" + savedInstanceState + "])")

        // Paired with unregister in onDestroyView, so the subscribers below receive events only
        // while a view exists.
        EventBus.getDefault().register(this)

        presenter = BaseNewsFeedPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)

        // Reset so that a request left pending by an earlier view does not block paging for this
        // one.
        isLoading = false
        initFeedRecycler()
        initRefreshLayout()
        loadFeedList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuResource(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter each time the menu is prepared. A tap on it pauses any
        // playing feed video.
        menuController.productCartManager.updateCounter(menu, this.menuController,
                View.OnClickListener {
                    feedAdapter.pauseVideo()
                })
        super.onPrepareOptionsMenu(menu)
    }

    private fun initFeedRecycler() {
        with(recycler) {
            setHasFixedSize(true)
            addItemDecoration(itemDecoration())
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = feedAdapter

            // The base class's listener is handed this fragment, whose isNeedToLoadMore and
            // loadMoreItems overrides drive paging.
            addOnScrollListener(getRecyclerListener(layoutManager as LinearLayoutManager, this@BaseNewsFeedFragment))
        }
    }

    /**
     * For example, isLast false and no request in flight gives true. Once a request is sent,
     * isLoading makes it false until a response or an error arrives.
     */
    override fun isNeedToLoadMore(): Boolean {
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    /**
     * isPagination true asks for the next page to be appended. false asks for a first page that
     * replaces the list, as on refresh.
     */
    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo(isPagination = [" + isPagination + "])")
        presenter.requestFeedPaginationInfo(isPagination)
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseNewsFeedFragment)
        }
    }

    private fun loadFeedList() {
        // An empty adapter means nothing is cached, so the first page is fetched. Otherwise the
        // presenter is asked to apply pending changes and the stored model to the kept items.
        if (feedAdapter.isFeedListEmpty) {
            getFeedPaginationInfo(false)
        } else {
            presenter.tryGetEditedOwnerModel()
            presenter.tryGetCommentsCounter()
            presenter.tryGetIncomingPost()
            presenter.tryGetEditFeed()
            presenter.getStoredFeedModel()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")

        // An empty server title falls back to the lazy NEWS_FEED string.
        presenter.serverScreenTitle().let {
            setToolbarTitle(if (it.isEmpty()) title else it)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")

        // Stops the refresh spinner so it is not left running when the fragment returns.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()

        presenter.onPause()
        feedAdapter.pauseVideo()
        activity?.hideKeyboard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(event: DrawerOpenedEvent) {
        Timber.d("onDrawerOpenedReceived(event = [" + event + "])")
        feedAdapter.pauseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived(event = [" + event + "])")
        event.feed.apply {
            // Marks the item as having a like toggle in flight before the request is sent.
            // likeRequestSuccess (or ToggleLikeSubscriber.onError, on a refusal) clears the mark.
            likeBlocked = true
            feedAdapter.updateFeed(this)
        }
        // The adapter is passed so the presenter can act on the list once the toggle answers.
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived(event = [" + event + "])")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived(event = [" + event + "])")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived(event = [" + event + "])")
        // The delete request is sent only from the dialog's confirm callback.
        showDeleteFeedConfirmationDialog(context!!, menuController, {
            presenter.requestFeedDelete(event.feed)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReportReceived(event: FeedReportEvent) {
        Timber.d("onFeedReportReceived")
        // Only the feed's id is passed to the report screen.
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [" + event + "])")
        // After logout the list goes through loadFeedList again. A filled adapter takes the
        // presenter restore path rather than a new fetch.
        loadFeedList()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it lets the old list go.
        recycler.adapter = null
        super.onDestroyView()
        Timber.tag(TAG).v("onDestroyView")

        // Unregistering before a later onViewCreated matters, because EventBus rejects a second
        // register of the same subscriber.
        EventBus.getDefault().unregister(this)
        // Like state kept by the presenter is cleared together with the view.
        presenter.clearLikeStorage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter, and so its player, lives as long as the fragment.
        feedAdapter.releasePlayer()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")

        // Only the request code and grant results reach the presenter.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRefresh() {
        Timber.d("onRefresh()")
        getFeedPaginationInfo(false)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.tag(TAG).v("onFeedPaginationInfoResponseSuccess" + response)

        refreshLayout.isRefreshing = false
        isLoading = false
        // Stored from every successful response, so the last page stops further scroll loads.
        isLast = response.isLast

        // A null or empty page shows the placeholder text. A further page leaves the items already
        // shown; a first page clears them.
        if (response.data.isNullOrEmpty()) {
            // For example, a refresh with isPagination false and empty data clears the list, while
            // an empty further page keeps the shown items.
            if (!isPagination) feedAdapter.updateFeeds(emptyList(), false)
            placeholder.showText()
        } else {
            feedAdapter.updateFeeds(response.data, isPagination)
        }
    }

    /**
     * isLast is left as it was, so scrolling may retry the same kind of request.
     */
    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedListRequestError")

        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Rebinds the current items after the error placeholder is shown.
        feedAdapter.notifyDataSetChanged()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        // A like's refusal may come after the fragment has been taken off; the toast needs a context.
        context?.showErrorToast(errorId, errorMsg)
    }

    override fun addNewFeed(newFeed: FeedModel) {
        feedAdapter.addNewFeed(newFeed)
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        feedAdapter.editFeed(editFeedModel)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        feedAdapter.onFeedDeleted(feed)
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        feedAdapter.updateItemOwner(rEditOwnerModel)
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        feedAdapter.updateCommentCounter(rCommentCounterModel)
    }

    override fun likeRequestSuccess(feed: FeedModel) {
        feed.apply {
            // Unblocks the item so its like control can be used again, and redraws it.
            likeBlocked = false
            feedAdapter.updateFeed(this)
        }
    }

    override fun updateLikeCounter(feed: FeedModelMock) {
        // Takes a FeedModelMock, not a FeedModel, and hands it to the adapter as is.
        feedAdapter.updateLikeCounter(feed)
    }

    abstract fun setToolbarTitle(title: String)

    /**
     * Tells the host that the navigation drawer may be opened on this screen.
     */
    override fun isDrawerEnabled(): Boolean {
        return true
    }

    companion object {
        /**
         * Log tag used by the lifecycle and response logging in this class.
         */
        val TAG: String = BaseNewsFeedFragment::class.java.simpleName
    }
}
