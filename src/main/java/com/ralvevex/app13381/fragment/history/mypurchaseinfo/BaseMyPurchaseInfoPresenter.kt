/*
 * Requests one purchase by id from the account repository and hands the outcome straight to the
 * view: the loaded purchase goes to onPurchaseReceived, and a failure goes to showErrorToast.
 */
package com.ralvevex.app13381.fragment.history.mypurchaseinfo

import com.ralvevex.app13381.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(
        private val view: BaseMyPurchaseInfoContract.View,
        private val myAccountRepository: MyAccountRepository
) : BaseMyPurchaseInfoContract.Presenter() {
    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        myAccountRepository.getMyPurchaseProduct(purchaseId, coroutineContext,
                onSuccess = view::onPurchaseReceived,
                onFailed = view::showErrorToast
        )
    }

}
