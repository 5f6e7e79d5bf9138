/*
 * Holds the dates and the index of the selected date for the date-strip adapters, and binds each
 * row with its date and a selected flag. Subclasses supply the view holders. The selection starts
 * at index 0 and moves only through selectItem, and setDates keeps it as it was.
 */
package com.ralvevex.app13381.recycler.adapter.booking.date

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    companion object {
        const val FIRST_SELECTED_POSITION = 0
    }

    private val dates: MutableList<LocalDateTime> = ArrayList()
    private var lastSelectedPosition: Int = FIRST_SELECTED_POSITION

    protected fun getDates(): List<LocalDateTime> {
        return dates
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount(): Int {
        return dates.size
    }

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Matches on day of year alone, so day 60 of one year matches day 60 of any other year.
     * Returns the first match, or -1 if there is none.
     */
    fun getItemPositionByValue(date: LocalDateTime): Int {
        for (i in 0 until dates.size) {
            if (dates[i].dayOfYear == date.dayOfYear) {
                return i
            }
        }
        return -1
    }

    fun getDateByPosition(position: Int): LocalDateTime {
        return dates[position]
    }

    /**
     * Redraws both the new row and the previous row before storing the new index, so the old
     * highlight clears.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
