/*
 * Shows recommended dates as a RecyclerView list. Each row comes from the blueberry layout, and
 * its holder gets the menu controller. A tap sends the date and its index to the listener. The
 * highlight moves only when a caller passes an index to selectItem, and the adapter keeps one
 * selected index at a time.
 */
package com.ralvevex.app13381.recycler.adapter.booking.recommendeddate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.RecommendedDate
import com.ralvevex.app13381.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

class BlueberryRecommendedDateAdapter(private val menuController: MenuController, 
                                    private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener) : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

        companion object {
            /**
             * No list index equals -1, so every row binds unselected until selectItem is called.
             */
            private val NO_SELECTED_POSITION = -1
        }

    private val recommendedDates = ArrayList<RecommendedDate>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder 
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_recommended_date_blueberry, parent, false)
        return BlueberryRecommendedDateViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        // A row draws as selected only when its index equals lastSelectedPosition, so at most one
        // row is highlighted.
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDates[position], position)
        }
    }

    override fun getItemCount(): Int {
        return recommendedDates.size
    }

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        // Copies the dates into the adapter's own list and redraws every row. lastSelectedPosition
        // is kept, so the same index stays highlighted in the new list.
        this.recommendedDates.clear()
        this.recommendedDates.addAll(recommendedDates)
        notifyDataSetChanged()
    }

    /**
    * Updates selected date position and refreshes the previously selected item
    */
    fun selectItem(position: Int) {
        // Both rows are rebound on a later layout pass, after lastSelectedPosition has changed.
        // For example, moving from 1 to 4 redraws row 4 as selected and row 1 as plain.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }
}
