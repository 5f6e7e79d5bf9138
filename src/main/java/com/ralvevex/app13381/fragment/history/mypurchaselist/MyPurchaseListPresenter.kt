/*
 * Loads purchase pages and deletes purchases through the repositories that MenuController exposes,
 * passing the coroutineContext from BasePresenter. It keeps a cursor across page requests and
 * reports each result to the view. Both the success and the error path of a page request end with
 * hideLoading.
 */
package com.ralvevex.app13381.fragment.history.mypurchaselist

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel

import timber.log.Timber

class MyPurchaseListPresenter(
    private val view: MyPurchaseListContract.View,
    private val menuController: MenuController
) : MyPurchaseListContract.Presenter() {

    // Id of the last loaded purchase, used as the cursor for the next page
    private var lastId: Int? = null

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // Example: a refresh sends a null cursor; if the returned page's last item has id 42, the
        // next paginated request sends 42.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyPurchaseProductsPaginationInfo(lastId,
            coroutineContext,
            { it: PaginationResponse<PurchaseModel> ->
                it.data?.let { data ->
                    if (data.isNotEmpty()) lastId = data.last().id
                }
                view.onPurchasesPaginationInfoRequestSuccess(it, isPagination)
                view.hideLoading()
            },
            { errorId, errorMsg ->
                view.showErrorToast(errorId, errorMsg)
                view.hideLoading()
            }
        )
    }

    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        // Delete errors go straight to showErrorToast, and this path never calls hideLoading.
        menuController.shopRepository.deletePurchase(purchaseId,
            coroutineContext,
            {
                view.onPurchaseDeleted(purchaseId)
            },
            view::showErrorToast
        )
    }
}
