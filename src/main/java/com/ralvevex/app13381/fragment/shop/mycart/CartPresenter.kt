/*
 * Sends wishlist add and remove requests from the cart view to the menu controller's shop
 * repository, in the presenter's coroutine context. Success does nothing, while failure shows an
 * error toast and toggles that product's wishlist button.
 */
package com.ralvevex.app13381.fragment.shop.mycart

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.ProductIdModel

class CartPresenter(
    private val view: CartContract.View,
    menuController: MenuController
) : CartContract.Presenter() {
    private val shopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        shopRepository.addProductToWishlist(ProductIdModel(productId), coroutineContext, {
            // success
        }, { code, message ->
            view.showErrorToast(code, message)
            // The button is toggled only on failure, and a successful call leaves the view
            // untouched.
            view.toggleWishListButton(productId)
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        shopRepository.deleteProductFromWishlist(productId, coroutineContext, {
            // success
        }, { code, message ->
            view.showErrorToast(code, message)
            view.toggleWishListButton(productId)
        })
    }
}
