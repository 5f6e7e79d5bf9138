/*
 * Defines the two sides of a screen that lists the likes of one feed item. The presenter fetches
 * likes by feed id, and the view receives the result through a success callback or an error
 * callback.
 */
package com.ralvevex.app13381.fragment.feed.likes

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.feed.LikeModel

interface FeedLikesContract {
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        fun onLikesListRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * The id passed here is the one the fragment read from its arguments, and it is the same
         * id on every refresh.
         */
        internal abstract fun requestLikesList(feedId: Int)
    }
}
