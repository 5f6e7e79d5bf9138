/*
 * Shows the details of one appointment from the user's history and lets the user decline it.
 * onViewCreated reads the appointment id from the bundle that getArgumentsBundle builds, then sets
 * up the toolbar, both lists and the decline button, and only then creates the presenter and
 * requests the appointment. The presenter answers through onAppointmentReceived or showErrorToast,
 * and both switch the ViewFlipper to its content child. Subclasses supply the layout, the toolbar
 * setup, the divider drawable and the deposit and discount texts. A decline passes through a
 * confirmation dialog, the presenter and the calendar cleanup before the screen closes.
 */
package com.ralvevex.app13381.fragment.history.myappointmentinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.history.appointment.AppointmentService
import com.ralvevex.app13381.model.history.appointment.AppointmentStaff
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13381.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app13381.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.util.CalendarHelper
import com.ralvevex.app13381.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.isVisible
import com.ralvevex.app13381.util.extension.android.showInfoToast
import com.ralvevex.app13381.util.extension.android.showSuccessToast
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.getDefaultDate
import com.ralvevex.app13381.util.msToHours
import com.ralvevex.app13381.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {

    companion object {

        val TAG: String = BaseMyAppointmentInfoFragment::class.java.simpleName

        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"
        /**
         * Index of the ViewFlipper child that holds the details; the success path and the error
         * path both switch to it, so the flipper changes only after the presenter has answered.
         */
        private const val CONTENT_CHILD = 1

        /**
         * The key must match the one onViewCreated reads back; without this bundle, arguments!!
         * throws there.
         */
        fun getArgumentsBundle(appointmentId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APPOINTMENT_ID_EXTRA, appointmentId)
            return bundle
        }

    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Assigned only in initContent, so the decline listener and the decline callback must not run
     * before an appointment has been received, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit protected var appointment: AppointmentModel

    private lateinit var presenterInstance: BaseMyAppointmentInfoContract.Presenter

    protected lateinit var menuController: MenuController
    private lateinit var calendarHelper: CalendarHelper

    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter

    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)

    private val appointmentIdTv: TextView by view(R.id.appointment_id)
    private val appointmentDateTv: TextView by view(R.id.appointment_date)
    private val depositAmountTv: TextView by view(R.id.deposit_amount)
    private val discountAmountTv: TextView by view(R.id.discount_amount)

    private val declineBookingBtn: Button by view(R.id.decline_booking_button)

    protected val toolbar: Toolbar by view(2131363062)

    private val serviceRv: RecyclerView by view(R.id.service_recycler)
    private val staffRv: RecyclerView by view(R.id.staff_recycler)

    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter {
        return presenterInstance
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException
        // when the fragment is attached.
        menuController = context as MenuController
    }

    protected abstract fun initToolbar()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A bundle without the key still yields 0 from getInt, and that 0 is then requested as the
        // id.
        val appointmentId = arguments!!.getInt(APPOINTMENT_ID_EXTRA)
        // Created before anything can ask for calendar permission, because
        // onRequestPermissionsResult forwards to this helper.
        calendarHelper = CalendarHelper(this)
        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()
        // The presenter is built after the views and adapters exist, so a response that arrives at
        // once can fill them; each onViewCreated builds a new presenter.
        presenterInstance = BaseMyAppointmentInfoPresenter(this, menuController)
        presenterInstance.requestAppointmentInfo(appointmentId)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    private fun initRecyclers() {
        serviceRv.layoutManager = LinearLayoutManager(serviceRv.context)
        // The divider comes from the subclass's drawable id, so each screen variant can style the
        // row separators differently.
        val dividerDrawable = ContextCompat.getDrawable(serviceRv.context!!, getDrawableDividerId())
        serviceRv.addItemDecoration(LineDividerItemDecorator(dividerDrawable))
        recyclerAdapterService = MyBookingServiceAdapter(menuController)
        serviceRv.adapter = recyclerAdapterService

        staffRv.layoutManager = LinearLayoutManager(staffRv.context)
        val staffDividerDrawable = ContextCompat.getDrawable(staffRv.context!!, getDrawableDividerId())
        staffRv.addItemDecoration(LineDividerItemDecorator(staffDividerDrawable))
        recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
        staffRv.adapter = recyclerAdapterStaff
    }

    private fun initDeclineButton() {
        val declineButton = declineBookingBtn
        val menuTemplate = menuController.mainTemplate
        menuTemplate.initButton(declineButton, menuController)
        declineButton.setOnClickListener {
            // isAbleToCancel picks between the confirmation dialog and a toast that states the
            // cancellation window.
            if (appointment.isAbleToCancel()) {
                showWouldLikeToDeclineDialog()
            } else {
                showCantDeclineToast()
            }
        }
    }

    protected open fun initContent(response: AppointmentModel) {
        this.appointment = response
        // Both labels are format strings, and the booking id is turned into text before it is
        // inserted.
        appointmentIdTv.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.bookingId.toString())

        appointmentDateTv.text = getString(R.string.ORDER_DATE_WITH_TEXT, getDefaultDate(response.bookingDate))

        initRecyclerServices(response.appointmentServices)
        initRecyclerStaff(response.appointmentStaffs)

        depositAmountTv.text = getDepositAmountText()
        discountAmountTv.text = getDiscountAmountText()

        // The decline button is shown only for BOOKED appointments and is hidden for every other
        // status.
        declineBookingBtn.visibleIf(response.status == AppointmentStatus.BOOKED)
    }

    private fun initRecyclerServices(appointmentServices: List<AppointmentService>?) {
        // A null service list is shown as an empty list.
        recyclerAdapterService.setModelList(appointmentServices ?: emptyList())
    }

    private fun initRecyclerStaff(appointmentStaffs: List<AppointmentStaff>?) {
        // When the staff list is null or empty the whole list is hidden and the adapter keeps
        // whatever it held before.
        if (appointmentStaffs != null && appointmentStaffs.isNotEmpty()) {
            staffRv.isVisible()
            recyclerAdapterStaff.setModelList(appointmentStaffs)
        } else {
            staffRv.gone()
        }
    }

    protected abstract fun getDrawableDividerId(): Int

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // The error path also reveals the content child, so the screen does not stay on the other
        // flipper child after a failed request.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // The lambda runs once the helper has handled permission and the calendar deletion. The
        // helper receives the model the presenter returned, while the status change is applied to
        // the locally held appointment before the screen is closed.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        }
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        ConfirmationDialogBuilder(context!!, menuController)
            .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
            .setNegativeButton(R.string.CANCEL, { it.dismiss() })
            .setPositiveButton(R.string.DECLINE, {
                it.dismiss()
                // The declined booking is the appointment that initContent last stored, not a
                // fresh copy.
                presenterInstance.requestDeclineBooking(appointment)
            }).show()
    }

    private fun showCantDeclineToast() {
        // The message inserts the configured cancellation time from the app settings, converted
        // from milliseconds by msToHours.
        val message = getString(R.string.CANT_DECLINE_BEFORE_TIME,
            msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs))
        showInfoToast(message)
    }

    protected abstract fun getDepositAmountText(): String

    protected abstract fun getDiscountAmountText(): String

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results reach the fragment, so they are forwarded to let the helper continue
        // the calendar deletion it started.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

}
