/*
 * Forwards appointment actions from the list view to repositories on the menu controller, passing
 * this presenter's coroutineContext along with success and error callbacks that report back to the
 * view. Paging keeps a cursor in mLastId. A first-page request clears it, each non-empty page
 * moves it to the last item's bookingInfoId, and the next paginated request sends it.
 */
package com.ralvevex.app13381.fragment.history.myappointmentlist

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class MyAppointmentListPresenter(private val view: MyAppointmentListContract.View,
                                 private val menuController: MenuController) : MyAppointmentListContract.Presenter() {

    /**
     * Null asks for the first page; otherwise it holds the bookingInfoId of the last appointment
     * received.
     */
    private var mLastId: Int? = null

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        // On success the view gets back the same model that was declined; on failure the
        // repository's arguments go straight to view::showErrorToast.
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) }, view::showErrorToast)
    }

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        // Example: after a page ending with bookingInfoId 42, a paginated call sends 42, while a
        // refresh sends null and restarts the cursor.
        mLastId = if (isPagination) mLastId else null
        menuController.myAccountRepository.getMyAppointmentPaginationInfo(mLastId, coroutineContext,
                { response: PaginationResponse<AppointmentModel> ->
                    response.data?.takeIf { it.isNotEmpty() }?.let { mLastId = it.last().bookingInfoId }

                    // The cursor has already moved when the view sees the page. A null or empty
                    // page leaves it unchanged, so the next paginated call sends the same id
                    // again.
                    view.onAppointmentPaginationInfoRequestSuccess(response, isPagination)
                    view.hideLoading()
                },
                { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg ?: "")
                    view.hideLoading()
                })
    }
}
