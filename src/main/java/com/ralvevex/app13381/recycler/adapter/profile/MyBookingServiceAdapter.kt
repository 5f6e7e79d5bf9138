/*
 * Shows the services of one appointment as a list. setModelList copies the given items into the
 * adapter's own list and redraws every row. Each row is inflated from the layout id that the menu
 * controller's main template supplies.
 */
package com.ralvevex.app13381.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.appointment.AppointmentService
import com.ralvevex.app13381.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class MyBookingServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    private val modelList = ArrayList<AppointmentService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingServiceViewHolder {
        // viewType is ignored, so every row uses the same layout.
        return MyBookingServiceViewHolder(parent.inflate(menuController.mainTemplate.getMyAppointmentInfoServiceItemLayoutId()))
    }

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Replaces the whole content. The adapter keeps its own list, so the rows change only when
     * this is called again.
     */
    fun setModelList(modelList: List<AppointmentService>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
