/*
 * Carries out the list contract's requests through the shop repository taken from the menu
 * controller, and passes the presenter's coroutine context with each call. Results return to the
 * view through callbacks. Product pages go to one of two methods chosen by the caller's flag, and
 * every failure reaches onErrorReceived with the server's error id and message.
 */
package com.ralvevex.app13381.fragment.shop.productlist

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.ShopRepository
import com.ralvevex.app13381.model.shop.ProductIdModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel

import timber.log.Timber

class ProductListPresenter(private val view: ProductListContract.View,
    menuController: MenuController) : ProductListContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?,
            isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        // The same repository call serves first loads and later pages. With isPagination true the
        // products go to onGetPaginationProducts, otherwise to onProductsReceived.
        shopRepository.getShopCategoryProducts(categoryId, lastItemId, coroutineContext,
            { products ->
                if (isPagination)
                    view.onGetPaginationProducts(products)
                else
                    view.onProductsReceived(products)
            },
            { code, message ->
                view.onErrorReceived(code, message)
            })
    }

    override fun requestAddToWishList(product: ProductModel) {
        // Adding sends the product id wrapped in ProductIdModel, while removal below passes the
        // raw id.
        val model = ProductIdModel(product.id)
        shopRepository.addProductToWishlist(model, coroutineContext,
            { },
            { serverErrorId, serverErrorMsg ->
                view.onErrorReceived(serverErrorId, serverErrorMsg)
                // Success needs no view update here. Failure reports the error first and then
                // toggles the product's wishlist button once more.
                view.toggleWishListButton(product)
            })
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        shopRepository.deleteProductFromWishlist(product.id, coroutineContext,
            { },
            { serverErrorId, serverErrorMsg ->
                view.onErrorReceived(serverErrorId, serverErrorMsg)
                view.toggleWishListButton(product)
            })
    }
}
