/*
 * Links the category screen and its presenter: requestShopCategories answers by calling exactly
 * one of the view's two callbacks. The view also acts as the pull-to-refresh listener and reports
 * whether the drawer is enabled.
 */
package com.ralvevex.app13381.fragment.shop.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>)

        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        /**
         * The fragment passes null here to request the top-level categories.
         */
        internal abstract fun requestShopCategories(parentId: Int?)

    }

}
