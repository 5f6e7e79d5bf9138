/*
 * Links a purchase detail screen to its presenter: the presenter takes a purchase id, and the view
 * receives either the purchase model or an error.
 */
package com.ralvevex.app13381.fragment.history.mypurchaseinfo

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled {

        fun onPurchaseReceived(model: PurchaseModel)

        /**
         * Either the error id or the message may be null.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestPurchaseProduct(purchaseId: Int)
    }
}
