/*
 * Lists calendar events and asks the main template from the menu controller to create each holder.
 * setEvents replaces the whole list and refreshes every row. Binding fills a row and attaches a
 * click listener that reports the event's id to the listener passed in.
 */
package com.ralvevex.app13381.recycler.adapter.event.calendar

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder

import timber.log.Timber

class EventCalendarRecyclerAdapter(private val menuController: MenuController,
                                   private val onCalendarEventItemClickListener: OnCalendarEventItemClickListener)
    : RecyclerView.Adapter<BaseEventCalendarItemViewHolder>() {

    private val events = mutableListOf<Event>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            menuController.mainTemplate.createCalendarRecyclerViewHolder(menuController, parent)

    override fun onBindViewHolder(holder: BaseEventCalendarItemViewHolder, position: Int) {
        holder.bind(events[position])
        // Each time a recycled holder is bound again, a new listener replaces the previous one.
        holder.itemView.setOnClickListener {
            Timber.d("onCalendarEventItemClick")
            // The event is looked up at click time, using the position captured when the row was
            // bound.
            onCalendarEventItemClickListener.onCalendarEventItemClick(events[position].id)
        }
    }

    override fun getItemCount(): Int = events.size

    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    interface OnCalendarEventItemClickListener { fun onCalendarEventItemClick(eventId: Long) }
}
