/*
 * Declares the contract for picking additional services: the view only reports its drawer setting,
 * while the presenter holds the chosen service and extra ids and formats prices and durations for
 * display.
 */
package com.ralvevex.app13381.fragment.booking.additionalservices

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.shop.productdetails.price.Price

interface BookingAdditionalServicesContract {

    interface View : OnDrawerOptionEnabled

    abstract class Presenter() : BasePresenter() {

        abstract val serviceId: Int

        abstract val additionalServiceIds: List<Int>

        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)

        abstract fun getFormattedPrice(prices: List<Price>): String

        abstract fun getFormattedDuration(duration: Int): String
    }
}
