/*
 * Pairs the feed list view with its presenter. The view calls Presenter to load pages, toggle
 * likes, delete, share and pause, and the presenter answers through View with page results,
 * deleted feeds or error details.
 */
package com.ralvevex.app13381.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.BasePaginationListView
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.feed.FeedModel

interface MyFeedListContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestUserFeedList(isPagination: Boolean)
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun onPause()
    }

    interface View : BasePaginationListView {
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
        /**
         * isPagination echoes the request flag, so the view can tell an appended page from a first
         * page.
         */
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)
        fun onFeedDeleted(feed: FeedModel)
    }
}
