/*
 * Loads booking categories through the repository taken from the MenuController and passes the
 * outcome to the view. It also reads the booking menu title from the menu config storage. Both
 * dependencies are read once, at construction. Each request runs in the coroutineContext inherited
 * from BasePresenter.
 */
package com.ralvevex.app13381.fragment.booking.category

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.MenuConfigStorage
import com.ralvevex.app13381.component.network.repository.BookingRepository
import com.ralvevex.app13381.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(private val view: BookingCategoryContract.View, menuController: MenuController) :
    BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // Each call starts a new request. The lambdas only relay to the matching view callback, so
        // the view decides how to show the result.
        bookingRepository.getBookingCategories(
            coroutineContext,
            { bookingCategories -> view.onRequestBookingCategoriesSuccess(bookingCategories) },
            { errorId, errorMsg -> view.onRequestBookingCategoriesError(errorId, errorMsg) })
    }

    override fun serverTitle(): String? {
        // Returns whatever title the storage holds for the BOOKING navigation item, possibly null.
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }
}
