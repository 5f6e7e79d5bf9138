/*
 * Declares the cart screen's view and presenter roles. The presenter sends wish-list add and
 * remove requests, and the view can flip a product's wish flag and show errors.
 */
package com.ralvevex.app13381.fragment.shop.mycart

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {
    interface View : OnDrawerOptionEnabled {
        fun toggleWishListButton(productId: Int)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestAddToWishList(productId: Int)

        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}
