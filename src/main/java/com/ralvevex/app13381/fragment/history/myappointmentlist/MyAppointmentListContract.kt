package com.ralvevex.app13381.fragment.history.myappointmentlist

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.BasePaginationListView
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {

    interface View : BasePaginationListView {

        /**
         * isPagination true means the page after the last loaded appointment; false the first page.
         */
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)

        /**
         * Called with the model that was passed to requestDeclineBooking, only after the server
         * accepted the cancellation.
         */
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)

        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)

        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
