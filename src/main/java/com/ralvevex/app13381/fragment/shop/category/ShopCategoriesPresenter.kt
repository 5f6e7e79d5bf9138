/*
 * Fetches shop categories under an optional parent id by handing the request to the menu
 * controller's shop repository, which reports back to the view's success or error callback within
 * the presenter's coroutineContext.
 */
package com.ralvevex.app13381.fragment.shop.category

import com.ralvevex.app13381.activity.menu.MenuController
import timber.log.Timber

class ShopCategoriesPresenter(private val view: ShopCategoriesContract.View, menuController: MenuController) : ShopCategoriesContract.Presenter() {

    private val shopRepository = menuController.shopRepository

    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        shopRepository.getShopCategories(parentId,
            coroutineContext,
            view::onShopCategoriesRequestSuccess,
            view::onShopCategoriesRequestError)
    }
}
