/*
 * Uses one row layout for every event: each holder is an EventSubstanceViewHolder over
 * item_event_substance. It receives menuController and the share, attend and location listeners,
 * while the list, binding and row taps come from BaseEventAdapter.
 */
package com.ralvevex.app13381.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app13381.recycler.holder.event.list.EventSubstanceViewHolder

class SubstanceEventAdapter(
		menuController: MenuController,
		onEventItemClickListener: OnEventItemClickListener,
		onEventShareItemClickListener: OnEventShareItemClickListener,
		onEventAttendItemClickListener: OnEventAttendItemClickListener,
		onEventLocationClickListener: OnEventLocationClickListener
) : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
    // viewType is not read, so the inflated layout is the same whatever the view type is.
    val root = LayoutInflater.from(parent.context).inflate(R.layout.item_event_substance, parent, false)
    return EventSubstanceViewHolder(root, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
  }
}
