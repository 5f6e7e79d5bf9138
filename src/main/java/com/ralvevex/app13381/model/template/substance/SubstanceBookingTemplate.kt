/*
 * Ties the booking flow to its Substance-styled screens and list rows. The fragment factories
 * follow the steps their arguments imply: a category id and name lead to the services screen, a
 * chosen service id plus any extra service ids lead to the calendar, and a CalendarItem with a
 * staff id leads to confirmation. The view-holder factories inflate a Substance layout into the
 * given parent and pass the MenuController along. No field is held, so every call returns a fresh
 * object.
 */
package com.ralvevex.app13381.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app13381.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app13381.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app13381.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13381.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app13381.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app13381.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * The description may be null and additionalServiceIds may be empty; both go to the fragment
     * as given, with no check or copy here.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?,
                                        additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Each holder factory follows the same pattern: inflate the Substance row layout against
     * parent, then give the holder the whole MenuController rather than a single value taken from
     * it.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceAdditionalServiceViewHolder {
        return SubstanceAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_substance), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceBookingConfirmServiceViewHolder {
        return SubstanceBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_substance), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): SubstancePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_substance), menuController)
    }

    /**
     * Unlike the holder factories, this returns only a layout id, so the caller does the inflating
     * and builds the category row itself.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_substance
    }
}
