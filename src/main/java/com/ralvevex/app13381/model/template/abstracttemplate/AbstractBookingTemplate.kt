/*
 * Declares what each booking style must supply: the category layout, the fragments for each step
 * of the booking flow, and row holders for additional services, payment types and confirmed
 * services. The fragment factories carry forward what earlier steps chose: category id and name to
 * services; service id, category name, description and additional service ids to the calendar; and
 * the chosen calendar item plus staff id to confirmation. Concrete subclasses come from
 * `TemplateFactory.createBookingTemplate`.
 */
package com.ralvevex.app13381.model.template.abstracttemplate

import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13381.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13381.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13381.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app13381.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app13381.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {

    @LayoutRes
    abstract fun getBookingCategoryLayoutRes(): Int

    /**
     * Creates concrete service fragment
     * @return BaseBookingServicesFragment
     */
    abstract fun createServicesFragment(categoryId: Int,
                                        categoryName: String): BaseBookingServicesFragment

    /**
     * Creates calendar fragment for booking service date
     * @return BaseBookingCalendarFragment
     */
    abstract fun createCalendarFragment(serviceId: Int,
                                        categoryName: String,
                                        description: String?,
                                        additionalServiceIds: List<Int>): BaseBookingCalendarFragment

    /**
     * Creates booking confirmation fragment
     * @return BaseBookingConfirmFragment
     */
    abstract fun createConfirmationFragment(calendarItem: CalendarItem,
                                            selectedStaffId: Int): BaseBookingConfirmFragment

    abstract fun createCategoryFragment(): BaseBookingCategoryFragment

    /**
     * All three holder factories take the parent `ViewGroup` the row belongs to, along with a
     * `MenuController` for the concrete holder.
     */
    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup,
                                                menuController: MenuController): BaseAdditionalServiceViewHolder

    abstract fun getPaymentTypeViewHolder(parent: ViewGroup,
                                          menuController: MenuController): BasePaymentTypeViewHolder

    abstract fun getConfirmServiceViewHolder(parent: ViewGroup,
                                             menuController: MenuController): BaseBookingConfirmServiceViewHolder
}
