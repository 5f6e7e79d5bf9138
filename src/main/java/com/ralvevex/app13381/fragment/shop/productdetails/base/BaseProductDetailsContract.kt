/*
 * Defines the contract between the product details screen and its presenter. The presenter loads a
 * product, changes its wishlist state and derives dimension choices, then reports each outcome
 * through View callbacks. The View also takes photo, drawer-option and dimension-picker events
 * through the interfaces it extends.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.base

import com.ralvevex.app13381.adapter.PhotosAdapter
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.shop.DimensionsModel
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled, ItemPickerView.OnDimensionItemSelected {

        fun onProductInfoReceived(product: ProductModel)

        fun toggleWishListButton()

        fun onGetDimensionsSuccess(dimensionsModels: MutableList<DimensionsModel>)

        /**
         * Both values are nullable and are passed on as the failure callback supplies them.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestProductInfo(productId: Int)

        abstract fun requestAddToWishList(productId: Int)

        abstract fun requestRemoveFromWishList(productId: Int)

        abstract fun getDimensions(productModel: ProductModel)
    }
}
