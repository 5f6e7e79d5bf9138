/*
 * Keeps a list of events and binds each one to a view holder that subclasses create in
 * onCreateViewHolder. setEvents replaces the list, addEvents appends to it, and updateEvent flips
 * one event's subscription flags. Each of them notifies RecyclerView so rows redraw. A tap on a
 * whole row goes to onEventItemClickListener, while menuController and the other listeners are
 * kept for subclasses to hand to their holders.
 */
package com.ralvevex.app13381.recycler.adapter.event.list

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.recycler.holder.event.list.BaseEventViewHolder

import timber.log.Timber

abstract class BaseEventAdapter(
		protected val menuController: MenuController,
		protected val onEventItemClickListener: OnEventItemClickListener,
		protected val onEventShareItemClickListener: OnEventShareItemClickListener,
		protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
		protected val onEventLocationClickListener: OnEventLocationClickListener
) : RecyclerView.Adapter<BaseEventViewHolder>() {

  companion object {
    private val TAG = BaseEventAdapter::class.java.simpleName
  }

  /**
   * The adapter owns this list: setEvents and addEvents copy elements in rather than keeping the
   * caller's list object.
   */
  protected val events = mutableListOf<Event>()

  override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
    holder.bind(events[position])
    // The listener is set again on every bind, so a recycled itemView reports its current event.
    holder.itemView.setOnClickListener {
      Timber.d("onEventItemClicked")
      onEventItemClickListener.onEventItemClick(events[position])
    }
  }

  override fun getItemCount(): Int = events.size

  fun setEvents(events: MutableList<Event>) {
    this.events.clear()
    this.events.addAll(events)
    // notifyDataSetChanged redraws every row, with no per-item animations.
    notifyDataSetChanged()
  }

  fun addEvents(events: MutableList<Event>) {
    this.events.addAll(events)
    notifyDataSetChanged()
  }

  // Toggles the subscription state of the matching event; throws if no event has this id
  fun updateEvent(eventId: Long) {
    events.first { it.id == eventId }.let {
      val position = events.indexOf(it)
      // The event is replaced by a copy rather than changed in place; for example
      // canSubscribe=true, isSubscribed=false becomes false, true.
      events[position] = it.copy(canSubscribe = !it.canSubscribe, isSubscribed = !it.isSubscribed)
      notifyItemChanged(position)
    }
  }

  interface OnEventItemClickListener {

    fun onEventItemClick(event: Event)
  }

  interface OnEventShareItemClickListener {

    fun onEventShareItemClick(event: Event)
  }

  interface OnEventAttendItemClickListener {

    fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
  }

  interface OnEventLocationClickListener {

    fun onEventLocationClick(event: Event)
  }
}
