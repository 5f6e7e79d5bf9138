/*
 * Lists daily schedule rows in a RecyclerView, inflating each row from the template-selected
 * layout and binding it with the time formatter from app config storage. addAll swaps in the whole
 * list and redraws every row.
 */
package com.ralvevex.app13381.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.about.DailySchedule
import com.ralvevex.app13381.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class ScheduleRecyclerAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val dailyScheduleList: MutableList<DailySchedule> = mutableListOf()

    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList.addAll(dailyScheduleList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        return ItemScheduleRowViewHolder(
            parent.inflate(menuController.mainTemplate.getScheduleLayoutId()))
    }

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) {
        // The formatter is read on every bind, so a change to the configured time format shows up
        // the next time rows are rebound.
        holder.bind(dailyScheduleList[position], menuController.appConfigStorage.timeFormat.formatter)
    }

    override fun getItemCount(): Int {
        return dailyScheduleList.size
    }

}
