/*
 * Passes the appointment screen's two requests to repositories held by the MenuController, with
 * the presenter's coroutineContext. Success goes to the matching view callback and failure to
 * showErrorToast.
 */
package com.ralvevex.app13381.fragment.history.myappointmentinfo

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class BaseMyAppointmentInfoPresenter(
        private val view: BaseMyAppointmentInfoContract.View,
        private val menuController: MenuController
) : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo")
        // The repository's answer is handed to onAppointmentReceived unchanged.
        menuController.myAccountRepository.getMyAppointmentInfo(appointmentId, coroutineContext,
                view::onAppointmentReceived, view::showErrorToast)
    }

    /**
     * The booking is cancelled by its reference number; the view gets the same model back.
     */
    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        // The server's answer is ignored; the caller's own model goes back, so the view can match
        // it to the row it showed.
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) }, view::showErrorToast)
    }
}
