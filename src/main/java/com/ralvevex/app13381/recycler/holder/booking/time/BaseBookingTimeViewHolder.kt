/*
 * Shared holder for booking time rows; bind shows the first time of a calendar item in the style's
 * time format and toggles the selected overlay, and subclasses extend it by calling super.
 */
package com.ralvevex.app13381.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.settings.appstyle.TimeFormat
import com.ralvevex.app13381.util.extension.android.visibleIf

abstract class BaseBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {

    private val timeView: TextView = root.findViewById(R.id.time)

    private val selectedOverlayView: View = root.findViewById(R.id.selectedOverlay)

    open fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // first() throws on an empty list, so each bound item must hold at least one time.
        val localTime = baseCalendarItem.times.first()
        timeView.text = timeFormat.format(localTime)
        selectedOverlayView.visibleIf(isSelected)
    }
}
