/*
 * Supplies the violet-styled parts of the booking flow: the fragments for the category, services,
 * calendar and confirmation steps, and the view holders for additional services, confirmed
 * services and payment types. It also supplies the layout id for category items. The class holds
 * no fields, so its methods can be called in any order and any number of times.
 */
package com.ralvevex.app13381.model.template.violet

import android.view.ViewGroup
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app13381.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app13381.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app13381.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13381.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app13381.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app13381.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {

    /**
     * The narrowed return type lets code typed against VioletBookingTemplate get the Violet
     * fragment without a cast; the same holds for the other overrides.
     */
    override fun createCategoryFragment(): VioletBookingCategoryFragment {
        return VioletBookingCategoryFragment.newInstance()
    }

    /**
     * The category id and name go straight to the fragment factory, with nothing checked here.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
        return VioletBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * The description may be null and the id list may be empty; both are passed on unchanged, in
     * the order received.
     */
    override fun createCalendarFragment(serviceId: Int,
                                        categoryName: String,
                                        description: String?,
                                        additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
        return VioletBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    /**
     * The chosen CalendarItem and staff id are forwarded together as the confirmation screen's
     * arguments.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
        return VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    override fun getAdditionalServiceViewHolder(parent: ViewGroup,
                                                menuController: MenuController): VioletAdditionalServiceViewHolder {
        // Inflates the violet row layout through the project's inflate extension on parent, then
        // hands the view and the MenuController to the holder.
        return VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup,
                                             menuController: MenuController): VioletBookingConfirmServiceViewHolder {
        return VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
    }

    /**
     * Unlike the holder methods, this only returns a layout id and inflates nothing.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_violet
    }
}
