/*
 * Shows the staff of one appointment as a list. setModelList replaces the adapter's own copy of
 * the items and redraws every row. Rows are inflated from the template's staff item layout, and
 * each holder also gets the menu controller.
 */
package com.ralvevex.app13381.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.appointment.AppointmentStaff
import com.ralvevex.app13381.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class MyBookingStaffAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    private val modelList = ArrayList<AppointmentStaff>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingStaffViewHolder {
        // Every row uses one layout whatever the viewType. The menu controller is passed on so the
        // holder can use it while binding.
        return MyBookingStaffViewHolder(parent.inflate(menuController.mainTemplate.getMyAppointmentInfoStaffItemLayoutId()),
                menuController)
    }

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Clears the old items before copying the new ones in. An empty list leaves no rows.
     */
    fun setModelList(modelList: List<AppointmentStaff>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
