/*
 * Appointment row variant that shows the booking date in dot format and has
 * AppointmentDeclineHelper set up the status button with this holder. It adds no views beyond the
 * base ones.
 */
package com.ralvevex.app13381.recycler.holder.history.appointment

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13381.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13381.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View,
		menuController: MenuController)
	: BaseMyAppointmentListViewHolder(root, menuController) {

	override fun initContent(model: AppointmentModel, position: Int) {
		super.initContent(model, position)
		dateTv.text = model.bookingDate.getDotDate()
		AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentBtn, model, this)
	}

}
