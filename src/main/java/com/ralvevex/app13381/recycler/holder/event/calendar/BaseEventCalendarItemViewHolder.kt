/*
 * Base holder for an event row in the calendar list: bind writes the event name and its location's
 * address into two text views, and subclasses call it first before adding their own styling.
 */
package com.ralvevex.app13381.recycler.holder.event.calendar

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.event.Event

abstract class BaseEventCalendarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val locationView: TextView = itemView.findViewById(R.id.location_text)

    open fun bind(event: Event) {
        nameView.text = event.name
        locationView.text = event.location.address
    }

}
