/*
 * Contract between the appointment detail screen and its presenter: the view asks for one
 * appointment by id, or to cancel one, and hears back through the View callbacks.
 */
package com.ralvevex.app13381.fragment.history.myappointmentinfo

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {

    interface View : OnDrawerOptionEnabled {

        fun onAppointmentReceived(response: AppointmentModel)

        /**
         * Called with the model passed to requestDeclineBooking once the server cancelled it.
         */
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)

        /**
         * Receives the code and message of a failed request, and either may be null.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppointmentInfo(appointmentId: Int)

        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
