/*
 * Shows the user's own feed posts in a paged, swipe-to-refresh list. onAttach takes the host as
 * MenuController, and onViewCreated registers on EventBus, builds the refresh layout and recycler,
 * then creates the presenter and asks for the first page. Reaching the bottom of the list calls
 * loadMoreItems through RecyclerBottomScrolledListener, but only while isNeedToLoadMore holds.
 * isLoading and isLast are reset by the presenter's success and error callbacks. Item actions
 * arrive as main-thread EventBus events and go to the presenter, a confirmation dialog or the
 * navigation controller.
 */
package com.ralvevex.app13381.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.BasePaginationListFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.account.usermodel.fromUserProfile
import com.ralvevex.app13381.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13381.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13381.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13381.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app13381.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app13381.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.view.destroy
import com.ralvevex.app13381.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refreshLayout)
    private val recycler by view<RecyclerView>(R.id.list)
    /**
     * Copied from the latest successful page response; once true it stops further bottom-scroll
     * loads until a refresh brings a page that is not last.
     */
    private var isLast: Boolean = false
    /**
     * True from a request made through getFeedPaginationInfo until either
     * onFeedPaginationInfoResponseSuccess or showErrorMessage clears it.
     */
    private var isLoading: Boolean = false

    /**
     * Set only in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MyFeedListContract.Presenter
    private lateinit var menuController: MenuController
    private lateinit var feedAdapter: BaseFeedAdapter

    /**
     * Reads menuController, so it depends on onAttach having run first, which the fragment
     * lifecycle provides.
     */
    override fun getLayoutResId() = menuController.mainTemplate.getMyFeedListFragmentLayoutId()

    override fun getPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context does not implement
        // MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with the unregister in onDestroyView, so a recreated view registers again without
        // a duplicate subscription.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecyclerView()

        presenter = MyFeedListPresenter(this, menuController)
        // This first load goes straight to the presenter, so isLoading stays false while it is in
        // flight.
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout() =
            refreshLayout.apply {
                setColorSchemeColors(menuController.brandColor)
                setOnRefreshListener {
                    refreshLayout.isRefreshing = true
                    // false makes this a first-page request, so the result replaces the list
                    // instead of extending it.
                    getFeedPaginationInfo(false)
                }
            }

    private fun initRecyclerView() {
        recycler.apply {
            setHasFixedSize(true)
            addItemDecoration(menuController.mainTemplate.createMyFeedListItemDecoration(context))
            val layoutManager = LinearLayoutManager(context)
            setLayoutManager(layoutManager)
            feedAdapter = ProfileFeedAdapter(context, menuController)
            adapter = feedAdapter
            // On scroll, the positions reported by the listener are handed to the adapter.
            addOnScrollListener(ItemWindowChangedOnScrollListener(layoutManager) { selectedPositions ->
                feedAdapter.notifyItemWindowChanged(selectedPositions)
            })
            // The fragment is the callback, so the listener checks isNeedToLoadMore and then calls
            // loadMoreItems.
            addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@MyFeedListFragment))
        }
    }

    /**
     * Example: with isLast false and isLoading true this returns false, so a second page is not
     * requested while one is pending.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        // This is set for refreshes too, so scrolling during a pull-to-refresh starts no extra
        // page load.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
        // The presenter and the video are paused here, while the player itself is released only in
        // onDestroyView.
        presenter.onPause()
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // Each view builds its own adapter, so the player goes with the view.
        feedAdapter.releasePlayer()
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")
        presenter.shareFeed(this, event.feed)
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")
        // The presenter is asked to delete only after the user confirms in the dialog.
        context!!.showDeleteFeedConfirmationDialog(menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        val navigationController = menuController.navigationController
        val chatConversation = event.userProfile.conversation
        // An existing conversation is reopened. Otherwise a new chat room is started from the
        // profile.
        if (chatConversation != null) navigationController.goExistedChatRoom(chatConversation)
        else navigationController.goInitialChatRoom(event.userProfile.fromUserProfile())
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")
        // Other subscribers are notified before this list drops the feed locally.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        // isLoading is reset here for any failed request.
        isLoading = false
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // A like's refusal may come after the fragment has been taken off; the toast needs a context.
        context?.showErrorToast(errorId, errorMsg)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // A refresh overwrites this too, so pulling to refresh can re-enable loading more.
        isLast = modelList.isLast

        // Example: a second page with empty data leaves the list visible and unchanged, while an
        // empty first page hides it.
        modelList.data?.takeIf { it.isNotEmpty() }?.let {
            recycler.visible()
            feedAdapter.updateFeeds(it, isPagination)
            // Any() keeps the let result non-null whatever updateFeeds returns. So the list is
            // hidden only when a first-page load returns null or empty data.
            Any()
        } ?: run { if (!isPagination) recycler.gone() }
    }

    companion object {
        /**
         * No arguments are needed; everything the fragment uses comes from the host
         * MenuController.
         */
        fun newInstance() = MyFeedListFragment()
    }
}
