/*
 * Renders an event row with an attend toggle. bind shows the start month/day and address, styles
 * the attend button by subscription state and hides it once the event is over. initListeners wires
 * share, location and attend clicks to the adapter's callbacks. Button backgrounds are built from
 * the menu controller's brand gradient. The attend click changes no view itself: it reports the
 * event id and the flipped subscription flag, and the row only changes when it is bound again.
 */
package com.ralvevex.app13381.recycler.holder.event.list

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.preventMultipleClick
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.stylefactory.substanceButtonStrokeBg

import org.joda.time.LocalDateTime

import timber.log.Timber

/**
 * Only this holder takes an attend listener, so it keeps that listener as its own property; the
 * base constructor receives just the share and location listeners.
 */
class EventSubstanceViewHolder(itemView: View, menuController: MenuController,
                               onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                               onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val shareIv = itemView.findViewById<ImageView>(R.id.share)
    private val containerAttendLl = itemView.findViewById<LinearLayout>(R.id.container_attend)
    private val attendIconIv = itemView.findViewById<ImageView>(R.id.attend_icon)
    private val attendTv = itemView.findViewById<TextView>(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)
        // Joda pattern "MMM dd" gives a short month and a two-digit day in the default locale,
        // e.g. "Mar 05, " followed by the address.
        locationView.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"

        // Subscribed rows get the filled gradient background, the attended icon and white
        // ATTENDING text; other rows get the stroked background, the attend icon and ATTEND in the
        // primary substance colour.
        if (event.isSubscribed) {
            initViews(substanceButtonBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attended,
                    R.string.ATTENDING,
                    Color.WHITE)
        } else {
            initViews(substanceButtonStrokeBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attend,
                    R.string.ATTEND,
                    ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance))
        }

        // With an end date, the event is finished once that moment has passed; without one, it is
        // finished a day after the start, e.g. a start of 10:00 on day 1 counts as finished after
        // 10:00 on day 2.
        val isFinished = (event.endDate != null && event.endDate.isBefore(LocalDateTime.now()))
                || (event.endDate == null && event.startDate.plusDays(1).isBefore(LocalDateTime.now()))
        // The button shows only when exactly one of canSubscribe and isSubscribed is true and the
        // event is not finished. If both are true or both are false, the button stays hidden.
        containerAttendLl.visibleIf((event.canSubscribe && !event.isSubscribed
                || !event.canSubscribe && event.isSubscribed) && !isFinished)
        // containerFinished is inherited from the base holder and is the inverse signal of the
        // attend button for finished events.
        containerFinished.visibleIf(isFinished)
    }

    /**
     * All three attend views are set on every bind because holders are recycled, so this
     * overwrites the previous row's style.
     */
    private fun initViews(bgContainerAttend: StateListDrawable, attendIcon: Int, attendText: Int, attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        with (attendIconIv) {
            setImageDrawable(ContextCompat.getDrawable(context, attendIcon))
        }
        with (attendTv) {
            text = context.getString(attendText)
            setTextColor(attendColor)
        }
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            shareIv.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        // Here the location tap is caught on the inherited locationView itself rather than on a
        // separate container.
        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            locationView.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }

        // The toggled value comes from the event captured at bind, so repeated taps before a
        // rebind all send the same value.
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }

}
