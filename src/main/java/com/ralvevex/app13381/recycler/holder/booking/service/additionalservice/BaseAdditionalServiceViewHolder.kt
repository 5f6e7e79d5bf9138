/*
 * Shared base for additional-service list holders. Subclasses implement bind and format prices and
 * durations through the two helpers, which take the currency from the menu controller and the
 * context from the root view.
 */
package com.ralvevex.app13381.recycler.holder.booking.service.additionalservice

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.AdditionalService
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import com.ralvevex.app13381.util.getBookingServiceDuration
import com.ralvevex.app13381.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(protected val root: View, protected val menuController: MenuController) :
    RecyclerView.ViewHolder(root) {

    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    /**
     * Reads the controller's currency on each call, so the price follows whatever currency is set
     * when bind runs.
     */
    protected fun getFormattedPrice(prices: List<Price>) =
        getBookingServiceFormattedPrice(menuController.currency, prices)

    protected fun getFormattedDuration(duration: Int) = root.context.getBookingServiceDuration(duration)
}
