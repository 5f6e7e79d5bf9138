/*
 * Loads the booking services of one category and tracks which services the user has picked.
 * requestBookingServices asks the repository for that category's services and sends the result, or
 * an error code and message, straight to the view. Picked services are kept in two parts:
 * serviceId, which only outside callers set, and a list of extra service ids that grows and
 * shrinks with each item click. serverTitle reads the booking menu's title from the stored menu
 * config.
 */
package com.ralvevex.app13381.fragment.booking.services

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.MenuConfigStorage
import com.ralvevex.app13381.component.network.repository.BookingRepository
import com.ralvevex.app13381.model.settings.NavigationItem
import timber.log.Timber

class BookingServicesPresenter(
        val view: BookingServicesContract.View,
        menuController: MenuController,
        val categoryId: Int) : BookingServicesContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    /**
     * Stays at NO_SERVICE_ID (-1) until a caller assigns one, because nothing in this class writes
     * it.
     */
    override var serviceId: Int = NO_SERVICE_ID
    /**
     * The backing list itself, so later clicks and clearAdditionalServices change a list a caller
     * already holds.
     */
    override val additionalServiceIds: MutableList<Int> = mutableListOf()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")
        // Both callbacks run in the base presenter's coroutineContext and only forward their
        // values to the view.
        bookingRepository.getBookingServices(categoryId, coroutineContext,
                { bookingServices -> view.onRequestBookingServicesSuccess(bookingServices) },
                { errorCode, errorMessage -> view.onRequestBookingServicesError(errorCode, errorMessage) })
    }

    override fun serverTitle(): String {
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        // The list does not guard against duplicates: adding the same id twice stores it twice,
        // and one removal then drops only a single copy.
        if (isAdd) additionalServiceIds.add(additionalServiceId)
        else additionalServiceIds.remove(additionalServiceId)
    }

    override fun clearAdditionalServices() {
        additionalServiceIds.clear()
    }

    companion object {
        const val NO_SERVICE_ID = -1
        private val TAG = BookingServicesPresenter::class.java.simpleName
    }
}
