/*
 * Appointment row variant that splits the booking date into a day-month line and a separate
 * time-week line. It then has AppointmentDeclineHelper set up the status button, passing this
 * holder, whose onClick posts the decline event.
 */
package com.ralvevex.app13381.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13381.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13381.util.getSpaceDayMonth
import com.ralvevex.app13381.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View,
		menuController: MenuController)
	: BaseMyAppointmentListViewHolder(root, menuController) {

	private var appointmentTime = root.findViewById<TextView>(R.id.booking_time_tv)

	override fun initContent(model: AppointmentModel, position: Int) {
		// The base step runs first, so the model and position are stored before the helper gets
		// this holder.
		super.initContent(model, position)
		dateTv.text = model.bookingDate.getSpaceDayMonth()
		appointmentTime.text = model.bookingDate.getTimeWeek()
		AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentBtn, model, this)
	}

}
