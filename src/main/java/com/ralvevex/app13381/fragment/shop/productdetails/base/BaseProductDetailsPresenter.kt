/*
 * Implements the product details contract by sending each request to the shop repository taken
 * from the menu controller, then routing the result back to the view. Repository calls take the
 * presenter's coroutineContext, a success lambda and a failure lambda.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.base

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.ShopRepository
import com.ralvevex.app13381.model.shop.ProductIdModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.optionpicker.getDimensionsModels

import timber.log.Timber

class BaseProductDetailsPresenter(private val view: BaseProductDetailsContract.View,
                                  menuController: MenuController) : BaseProductDetailsContract.Presenter() {

    private val requestManager: ShopRepository = menuController.shopRepository
    /**
     * Makes no request: the dimension list is built from the given product, with an empty list as
     * the argument.
     */
    override fun getDimensions(productModel: ProductModel) {
        view.onGetDimensionsSuccess(productModel.getDimensionsModels(emptyList()))
    }

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        requestManager.getProductInfo(productId,
                coroutineContext,
                { view.onProductInfoReceived(it) },
                { errorId, errorMsg ->  view.showErrorToast(errorId, errorMsg) })
    }

    override fun requestAddToWishList(productId: Int) {
        val model = ProductIdModel(productId)
        // Success is ignored. On failure the view shows the error and has its wishlist button
        // toggled, so the button only changes when the request fails.
        requestManager.addProductToWishlist(model,
                coroutineContext,
                { },
                { errorId, errorMsg ->  view.showErrorToast(errorId, errorMsg)
                        view.toggleWishListButton()
                })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        // Same pattern as adding: nothing happens on success, and a failure shows the error and
        // toggles the button.
        requestManager.deleteProductFromWishlist(productId,
                coroutineContext,
                { },
                { errorId, errorMsg ->  view.showErrorToast(errorId, errorMsg)
                        view.toggleWishListButton() } )
    }
}
