/*
 * Shows each event in one of two layouts, depending on whether it has finished. getItemViewType
 * returns a layout resource id, and onCreateViewHolder inflates that id directly and uses it to
 * pick the holder. Rows that are not finished get a holder that also receives the attend listener.
 */
package com.ralvevex.app13381.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app13381.recycler.holder.event.list.EventFinishedBlueberryViewHolder

import org.joda.time.LocalDateTime

class BlueberryEventAdapter(
		menuController: MenuController,
		onEventItemClickListener: OnEventItemClickListener,
		onEventShareItemClickListener: OnEventShareItemClickListener,
		onEventAttendItemClickListener: OnEventAttendItemClickListener,
		onEventLocationClickListener: OnEventLocationClickListener
) : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

  // The view type is the layout resource id to inflate
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFinishedBlueberryViewHolder {
    val root = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    return when (viewType) {
      // This holder is not given onEventAttendItemClickListener, so finished rows get no attend
      // callback from it.
      R.layout.item_event_finished_blueberry -> EventFinishedBlueberryViewHolder(root, menuController, onEventShareItemClickListener, onEventLocationClickListener)
      else -> EventDefaultBlueberryViewHolder(root, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
    }
  }

  // An event counts as finished once its end date has passed, or one day after its start when it has no end date
  override fun getItemViewType(position: Int): Int {
    // This is checked against LocalDateTime.now() on every call, so a row's type can change
    // between binds as time passes. For example, an event starting at 10:00 with no endDate counts
    // as finished from 10:00 the next day, and isBefore is strict, so that exact instant does not
    // yet count.
    val finished = events[position].endDate?.isBefore(LocalDateTime.now()) ?: events[position].startDate.plusDays(1).isBefore(LocalDateTime.now())
    return when (finished) {
      true -> R.layout.item_event_finished_blueberry
      else -> R.layout.item_event_default_blueberry
    }
  }
}
