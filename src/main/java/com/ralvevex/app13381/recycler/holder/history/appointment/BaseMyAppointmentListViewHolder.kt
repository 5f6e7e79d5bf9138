/*
 * Base row holder for the appointment history list. bind stores the appointment and its position
 * and shows the booking id, and subclasses then fill the date and status views. A tap on the row
 * opens the appointment details, while onClick posts a decline event.
 */
package com.ralvevex.app13381.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel

import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View,
		private val menuController: MenuController)
	: RecyclerView.ViewHolder(root), View.OnClickListener {

	protected val dateTv = root.findViewById<TextView>(R.id.booking_date_tv)!!

	protected val appointmentBtn = root.findViewById<TextView>(R.id.appointment_status)!!

	private val bookingIdTv = root.findViewById<TextView>(R.id.booking_id_tv)

	private lateinit var appointment: AppointmentModel
	private var appointmentPosition: Int = 0

	init {
		// The lambda reads appointment at tap time, so it uses whichever model was bound last; a
		// tap before the first bind would hit the uninitialized lateinit.
		root.setOnClickListener({ menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId)})
	}

	fun bind(model: AppointmentModel, position: Int) {
		initContent(model, position)
	}

	protected open fun initContent(model: AppointmentModel, position: Int) {
		appointment = model
		appointmentPosition = position
		bookingIdTv.text = model.bookingId.toString()
	}

	/**
	 * Subclasses pass this holder to AppointmentDeclineHelper; the event carries the last bound
	 * appointment together with its stored position.
	 */
	override fun onClick(v: View) {
		EventBus.getDefault().post(DeclineAppointmentEvent(appointment, appointmentPosition))
	}

}
