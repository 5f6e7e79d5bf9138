/*
 * Pairs the category screen with its presenter. The presenter loads categories and reports back
 * through one of the two View callbacks. It also supplies an optional server title.
 */
package com.ralvevex.app13381.fragment.booking.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.booking.BookingCategory

interface BookingCategoryContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)

        /**
         * Either value may be null. The base fragment passes both unchanged to showErrorToast.
         */
        fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter() : BasePresenter() {

        abstract fun requestBookingCategories()

        /**
         * Null or empty when no title is set. The screen then uses a default string.
         */
        abstract fun serverTitle(): String?
    }
}
