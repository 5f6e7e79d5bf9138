/*
 * Defines the view–presenter contract for a category product list. The presenter loads pages of
 * products and adds or removes wishlist entries. The view receives first loads, later pages and
 * errors through separate callbacks, and is asked to toggle a product's wishlist button when a
 * wishlist request fails.
 */
package com.ralvevex.app13381.fragment.shop.productlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onProductsReceived(products: PaginationResponse<out ProductModel>)

        fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>)

        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)

        fun toggleWishListButton(product: ProductModel)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * lastItemId marks where the requested page starts, and isPagination chooses which of the
         * two view callbacks gets the result.
         */
        internal abstract fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?,
                isPagination: Boolean)

        internal abstract fun requestAddToWishList(product: ProductModel)

        internal abstract fun requestRemoveFromWishList(product: ProductModel)
    }
}
