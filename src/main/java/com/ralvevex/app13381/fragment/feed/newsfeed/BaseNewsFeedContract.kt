/*
 * Defines the news feed's view–presenter pair. View is the screen side and also acts as a
 * swipe-refresh listener, a drawer-option handler and a pagination list view. It receives added,
 * deleted, edited and liked feeds, owner and counter updates, errors and paged list results.
 * Presenter, built on BasePresenter, is the abstract logic the screen drives to load pages, share,
 * like, delete and pull pending data, and to react to pause and permission results.
 */
package com.ralvevex.app13381.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.db.model.feed.RCommentCounterModel
import com.ralvevex.app13381.db.model.feed.REditOwnerModel
import com.ralvevex.app13381.fragment.BasePaginationListView
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.feed.EditFeedModel
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.feed.FeedModelMock

interface BaseNewsFeedContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, BasePaginationListView {
        fun addNewFeed(feed: FeedModel)
        fun onFeedDeleted(feed: FeedModel)
        fun editFeed(editFeedModel: EditFeedModel)
        fun updateOwnerData(rEditOwnerModel: REditOwnerModel)
        fun likeRequestSuccess(feed: FeedModel)
        fun updateLikeCounter(feed: FeedModelMock)
        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)
        /**
         * Both error callbacks take a nullable id and a nullable message, so implementations must
         * handle either one, or both, being absent.
         */
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
        fun onFeedListRequestError(errorId: Int?, errorMsg: String?)

        /**
         * Carries the same isPagination flag that requestFeedPaginationInfo takes, so a response
         * can be matched to the kind of request it answers.
         */
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun serverScreenTitle(): String
        /**
         * The tryGet methods return nothing and take no callback, so anything they find must reach
         * the screen some other way.
         */
        abstract fun tryGetIncomingPost()
        abstract fun tryGetEditedOwnerModel()
        abstract fun tryGetCommentsCounter()
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        /**
         * Takes the list adapter along with the feed, which ties each like request to a specific
         * RecyclerView adapter.
         */
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun requestFeedPaginationInfo(isPagination: Boolean)
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun tryGetEditFeed()
        abstract fun clearLikeStorage()
        abstract fun getStoredFeedModel()
        /**
         * Receives only the request code and grant results, without permission names, so
         * implementations must tell requests apart by requestCode.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        abstract fun canUserPostFeed(): Boolean
        abstract fun onPause()

    }
    
}
