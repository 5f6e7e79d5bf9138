/*
 * Shows a plain list of times with one layout for every row, and binds each row through a holder
 * given the time format passed in at construction. setTimes replaces the whole list and redraws
 * every row, and there is no selection or click handling.
 */
package com.ralvevex.app13381.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.appstyle.TimeFormat
import com.ralvevex.app13381.recycler.holder.booking.time.BlueberryBookingTimeViewHolder

import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(private val timeFormat: TimeFormat)
    : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    private val times = mutableListOf<LocalTime>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_blueberry, parent, false)
        return BlueberryBookingTimeViewHolder(view, timeFormat)
    }

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }

    override fun getItemCount(): Int = times.size

    /**
     * The incoming times are copied into this adapter's own list, so later changes to the caller's
     * list show only after another setTimes call.
     */
    fun setTimes(times: List<LocalTime>) {
        this.times.clear()
        this.times.addAll(times)
        notifyDataSetChanged()
    }

}
