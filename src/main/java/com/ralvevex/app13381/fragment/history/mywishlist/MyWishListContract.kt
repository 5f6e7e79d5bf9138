/*
 * Defines how the wish list screen and its presenter talk: the view asks for pages of wishes or a
 * deletion, and the presenter answers through the view callbacks.
 */
package com.ralvevex.app13381.fragment.history.mywishlist

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.BasePaginationListView
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.history.WishModel

interface MyWishListContract {

    abstract class Presenter : BasePresenter() {
        /**
         * When isPagination is false, loading restarts from the first page; when true, it fetches
         * the page after the last one received.
         */
        abstract fun requestWishesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeleteFromWishList(model: WishModel)
    }

    interface View : BasePaginationListView {
        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)
        fun onProductRemovedFromWishList(model: WishModel)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }
}
