/*
 * Shows the likes of one feed item in a pull-to-refresh list. The feed id goes into the fragment
 * arguments in newInstance and is read back in onViewCreated. onViewCreated also sets up the list,
 * placeholder and presenter, then makes the first request. Each swipe repeats that request with
 * the same id. The presenter answers through the success or error callback. Both stop the spinner,
 * then either hand the likes to the adapter or show an error toast. The hosting activity must
 * implement MenuController, which supplies colors and the repository.
 */
package com.ralvevex.app13381.fragment.feed.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.feed.LikeModel
import com.ralvevex.app13381.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {
    /**
     * Stays zero until onViewCreated reads it from the arguments, and onRefresh reuses that value.
     */
    private var feedId: Int = 0
    private lateinit var presenter: FeedLikesContract.Presenter
    private lateinit var menuController: MenuController
    private lateinit var likeRecyclerAdapter: LikerAdapter

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    companion object {

        val TAG: String = FeedLikesFragment::class.java.simpleName

        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        // An instance made without these arguments fails in onViewCreated, which unwraps them with
        // !!.
        fun newInstance(feedId: Int) = FeedLikesFragment().apply {
            arguments = Bundle().apply {
                putInt(FEED_ID_EXTRA, feedId)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        // The host is taken as MenuController before any view exists, because onViewCreated needs
        // it for the presenter, the colors and the adapter.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).v("onCreateView")
        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")
        // A new presenter is built each time the view is created, before the request at the end of
        // this method uses it.
        presenter = FeedLikesPresenter(this, menuController)
        feedId = arguments!!.getInt(FEED_ID_EXTRA)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
        likeRecyclerAdapter = LikerAdapter(menuController)
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        // The placeholder is given to the recycler as its empty view.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = likeRecyclerAdapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // This fragment is the refresh listener through the contract's View type, so a swipe calls
        // onRefresh.
        refreshLayout.setOnRefreshListener(this)
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        // Stops the spinner and clears its animation when the fragment leaves the foreground.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    /**
     * Returns the presenter built in onViewCreated. Reading it before then throws, since the field
     * is lateinit.
     */
    override fun getPresenter(): BasePresenter = presenter

    override fun onRefresh() {
        Timber.tag(TAG).v("onRefresh")
        presenter.requestLikesList(feedId)
    }

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.tag(TAG).v("onLikesListRequestSuccess")
        // Both callbacks end the refresh and call placeholder.showText, so success and failure
        // leave the screen in the same state apart from the list or toast.
        refreshLayout.isRefreshing = false
        placeholder.showText()
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onLikesListRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // The fragment must still be attached when an error arrives, because context is
        // force-unwrapped here.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * The drawer option is turned off for this screen.
     */
    override fun isDrawerEnabled() = false
}
