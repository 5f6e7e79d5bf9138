/*
 * An expanded service card that adds a duration/price line, a horizontal list of additional
 * services and a next button tinted with the brand colour. Each bind rebuilds the
 * additional-service adapter and sets its items, then fills the text and animates the
 * additional-services container open or shut from isSelected. Clicks on additional items reach the
 * supplied (Int, Boolean) listener through the adapter, and the next button reports the bound
 * service.
 */
package com.ralvevex.app13381.recycler.holder.booking.service

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13381.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13381.util.colorizeButtons
import com.ralvevex.app13381.util.extension.android.visibleIf

class BlueberryBookingServiceViewHolder(
        root: View,
        menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
        private val onBookingServiceNextButtonClickListener: (service: BookingService) -> Unit
) : BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView = root.findViewById<TextView>(R.id.booking_service_time_price)
    private val additionalServicesContainer = root.findViewById<LinearLayout>(R.id.container_additional_services)
    private val recyclerAdditionalServices = root.findViewById<RecyclerView>(R.id.recycler_additional_services)
    private val nextBtn = root.findViewById<Button>(R.id.next_button)

    private lateinit var recyclerAdapter: AdditionalServiceAdapter

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        // Must run before fillData, which calls setAdditionalServices on the adapter created here.
        initRecyclerView(bookingService)
        initAdditionalServiceContainer(isSelected)
        fillData(bookingService)

        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, nextBtn)

        // The listener is replaced on every bind so that it captures the service currently bound,
        // not one from a recycled row.
        nextBtn.setOnClickListener {
            onBookingServiceNextButtonClickListener(bookingService)
        }
    }

    private fun getPriceDurationString(): String {
        return getFormattedDuration() + "/" + getFormattedPrice()
    }

    private fun fillData(bookingService: BookingService) {
        // An empty price string falls back to the duration alone, which avoids a trailing slash.
        timePriceView.text = if(getFormattedPrice().isNotEmpty()) getPriceDurationString() else getFormattedDuration()
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.setHasFixedSize(true)
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(recyclerAdditionalServices.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
        // The decoration is added only when none is present, because the same RecyclerView is
        // reused across binds and repeated decorations would stack their spacing.
        if (recyclerAdditionalServices.itemDecorationCount == 0) {
            recyclerAdditionalServices.addItemDecoration(HorizontalSpaceItemDecoration(recyclerAdditionalServices.context))
        }
        recyclerAdditionalServices.adapter = recyclerAdapter

        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }


    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        // Scales the container vertically to 1 or 0. The start action sets its visibility from
        // isSelected as the animation begins, before the scale change plays.
        additionalServicesContainer.animate().scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
                .withStartAction {
                    additionalServicesContainer.visibleIf(isSelected)
                }.start()
    }

    companion object {

        private const val HIDE_SCALE_VALUE = 0f
        private const val SHOW_SCALE_VALUE = 1f
    }

}
