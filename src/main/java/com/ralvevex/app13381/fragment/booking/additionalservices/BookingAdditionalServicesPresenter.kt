/*
 * Keeps the ids of the additional services the user toggles for one booking service, and formats
 * its price and duration through helpers given the menu controller's currency and activity.
 */
package com.ralvevex.app13381.fragment.booking.additionalservices

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import com.ralvevex.app13381.util.getBookingServiceDuration
import com.ralvevex.app13381.util.getBookingServiceFormattedPrice

class BookingAdditionalServicesPresenter(private val menuController: MenuController, private val bookingService: BookingService) : BookingAdditionalServicesContract.Presenter() {

    override val serviceId: Int = bookingService.id

    /**
     * Starts empty; each add appends the id and each remove drops its first matching entry, so the
     * list follows the toggles in the order they were made.
     */
    override val additionalServiceIds: MutableList<Int> = mutableListOf()

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            additionalServiceIds.add(additionalServiceId)
        } else {
            additionalServiceIds.remove(additionalServiceId)
        }
    }

    override fun getFormattedPrice(prices: List<Price>): String {
        return getBookingServiceFormattedPrice(menuController.currency, prices)
    }

    override fun getFormattedDuration(duration: Int): String {
        return getBookingServiceDuration(menuController.activity, duration)
    }
}
