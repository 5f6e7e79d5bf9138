/*
 * Keeps the adapter's own list of appointment models for a RecyclerView, with row holders built by
 * the menu controller's main template and bound with both the item and its position. Data enters
 * through updateAppointments, which either replaces the list or appends a page. declineAppointment
 * marks one item cancelled in place and redraws only that row, so positions passed to it must
 * match the current list.
 */
package com.ralvevex.app13381.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13381.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(private val menuController: MenuController): RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    private val appointments = mutableListOf<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAppointmentListViewHolder {
        return menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) {
        holder.bind(appointments[position], position)
    }

    override fun getItemCount(): Int = appointments.size

    fun declineAppointment(appointmentPosition: Int) {
        val size = appointments.size
        // An index outside the list, such as -1 or size, is ignored; on an empty list the range is
        // 0..-1, so nothing matches.
        if (appointmentPosition in 0..(size - 1)) {
            appointments[appointmentPosition].setStatusCancelled()
            notifyItemChanged(appointmentPosition)
        }
    }

    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        if (!isPagination) {
            appointments.clear()
            appointments.addAll(modelList)
            notifyDataSetChanged()
        } else {
            appointments.addAll(modelList)
            // The start index is worked out after the append: with 20 existing and 10 new items,
            // size is 30, so rows 20 to 29 are reported as inserted.
            notifyItemRangeInserted(appointments.size - modelList.size, modelList.size)
        }
    }

}
