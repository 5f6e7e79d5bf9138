/*
 * Renders a list row for a finished event. It adds a description, a formatted start date and an
 * address to what BaseEventViewHolder shows, and wires the share and location containers to the
 * adapter's callbacks. bind and initListeners each call super first, so the base holder's work is
 * done before these views are set.
 */
package com.ralvevex.app13381.recycler.holder.event.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13381.util.getDefaultDate
import com.ralvevex.app13381.util.preventMultipleClick

import timber.log.Timber

/**
 * Open for subclassing. The listener parameters go straight to BaseEventViewHolder, and the click
 * handlers below read them back as inherited members.
 */
open class EventFinishedBlueberryViewHolder(itemView: View, menuController: MenuController,
                                       onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                       onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener):
        BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val descriptionView = itemView.findViewById<TextView>(R.id.description)
    private val dateView = itemView.findViewById<TextView>(R.id.date)
    private val shareContainer = itemView.findViewById<LinearLayout>(R.id.container_share)
    private val locationContainer = itemView.findViewById<LinearLayout>(R.id.container_location)

    override fun bind(event: Event) {
        super.bind(event)
        descriptionView.text = event.description
        dateView.text = getDefaultDate(event.startDate)
        // locationView is inherited from the base holder; this row shows only the address, with no
        // date prefix.
        locationView.text = event.location.address
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            // The container goes through preventMultipleClick before the callback runs, so
            // whatever guard that applies is in place when the listener starts.
            shareContainer.preventMultipleClick()
            // The lambda captures the event passed to this call, so the listeners must be set
            // again after a rebind or clicks report the earlier event.
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            locationContainer.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }

}
