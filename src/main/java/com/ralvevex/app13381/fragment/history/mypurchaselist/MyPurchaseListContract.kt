/*
 * Defines how the purchase-history screen and its presenter talk to each other. The presenter
 * loads pages of purchases or deletes one, and it reports back through the view's success,
 * deletion and error callbacks.
 */
package com.ralvevex.app13381.fragment.history.mypurchaselist

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.BasePaginationListView
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {

    interface View : BasePaginationListView {

        /**
         * isPagination echoes the request flag so the view can tell a further page from a fresh
         * first page.
         */
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)
        fun onPurchaseDeleted(purchaseId: Int)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeletePurchase(purchaseId: Int)
    }
}
