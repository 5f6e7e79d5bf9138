/*
 * Turns the view's load and delete requests into repository calls and passes each result back to
 * the view. lastId holds the wishId of the last item received and is the cursor for the next page.
 * A non-paginated request clears it first, so the repository is asked for the first page. Both
 * load outcomes end with hideLoading.
 */
package com.ralvevex.app13381.fragment.history.mywishlist

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.history.WishModel

import timber.log.Timber

class MyWishListPresenter(private val view: MyWishListContract.View,
                          private val menuController: MenuController): MyWishListContract.Presenter() {

    private var lastId: Int? = null

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        menuController.shopRepository.deleteProductFromWishlist(
                model.productId,
                coroutineContext,
                { view.onProductRemovedFromWishList(model) },
                { errorId, errorMsg -> view.showErrorToast(errorId, errorMsg) })
    }

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // Example: after a page ending with wishId 42, a paginated call sends 42, while a refresh
        // sends null.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyWishListPaginationInfo(lastId,
                coroutineContext,
                { response: PaginationResponse<WishModel> ->
                    response.data?.let {
                        // A null or empty page leaves lastId unchanged, so the next paginated call
                        // repeats the same cursor.
                        if (it.isNotEmpty()) {
                            lastId = it.last().wishId
                        }
                    }
                    view.onWishListPaginationInfoRequestSuccess(response, isPagination)
                    view.hideLoading()
                },
                { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg)
                    view.hideLoading()
                })
    }
}
