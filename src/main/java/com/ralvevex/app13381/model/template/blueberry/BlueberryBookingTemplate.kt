/*
 * Supplies the Blueberry variants for the booking screens by overriding the factory methods of
 * AbstractBookingTemplate. Each fragment factory forwards its arguments unchanged to the matching
 * newInstance. A category ID and name lead to services, a service ID plus its additional service
 * IDs lead to the calendar, and a CalendarItem plus staff ID lead to confirmation. Each view
 * holder factory inflates a Blueberry layout into the given parent and hands the MenuController to
 * the holder.
 */
package com.ralvevex.app13381.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app13381.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app13381.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app13381.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13381.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app13381.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app13381.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment() = BlueberryBookingCategoryFragment.newInstance()
    /**
     * categoryName is passed again to the calendar factory below, so the same name travels through
     * both steps.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String) = BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)
    /**
     * description may be null and is passed through as is; additionalServiceIds may be empty when
     * no extras were picked.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>) =
        BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int) = BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    /**
     * Each holder factory builds a fresh view from parent.inflate on every call, so recycling is
     * left to the caller's adapter.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
        BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)
    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
        BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)
    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController) =
        BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)
    /**
     * Returns only a layout resource ID, not a view, so unlike the holder factories above the
     * caller does the inflating.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_blueberry

}
