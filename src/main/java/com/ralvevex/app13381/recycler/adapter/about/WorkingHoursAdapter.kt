/*
 * Lists TimePeriod working hours with a caller-given row layout, formatting times with a Joda
 * DateTimeFormatter set separately. setTimeFormatter must run before any row binds, because
 * onBindViewHolder hands the formatter to every holder.
 */
package com.ralvevex.app13381.recycler.adapter.about

import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.model.about.TimePeriod
import com.ralvevex.app13381.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

import org.joda.time.format.DateTimeFormatter

class WorkingHoursAdapter(
    @LayoutRes private val itemLayoutId: Int
) : RecyclerView.Adapter<WorkingHoursViewHolder>() {

    private val workingHours: MutableList<TimePeriod> = mutableListOf()
    /**
     * Because this is lateinit, a bind before setTimeFormatter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var formatter: DateTimeFormatter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder {
        return WorkingHoursViewHolder(parent.inflate(itemLayoutId))
    }

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        holder.setTimeFormat(formatter)
        holder.bind(workingHours[position])
    }

    override fun getItemCount() = workingHours.size

    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours.addAll(workingHours)
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so rows already on screen keep the old format until they are
     * rebound.
     */
    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
    }
}
