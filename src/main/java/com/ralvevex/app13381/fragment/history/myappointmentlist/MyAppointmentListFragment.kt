/*
 * Lists the user's appointments a page at a time and handles cancelling them. onViewCreated
 * registers on the EventBus, builds the refresh layout, recycler and presenter, and requests the
 * first page. Scrolling to the bottom loads the next page while isNeedToLoadMore allows it. A
 * DeclineAppointmentEvent from the bus leads to a confirmation dialog, a presenter request and, on
 * success, onAppointmentDeclined. That marks the row through declinePositions and removes the
 * booking from the device calendar.
 */
package com.ralvevex.app13381.fragment.history.myappointmentlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.BasePaginationListFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.eventbus.TryAgainEvent
import com.ralvevex.app13381.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13381.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13381.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.util.CalendarHelper
import com.ralvevex.app13381.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13381.util.extension.android.showInfoToast
import com.ralvevex.app13381.util.extension.android.showSuccessToast
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.view.destroy
import com.ralvevex.app13381.util.msToHours
import com.ralvevex.app13381.util.showSnackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * My appointments tab: a paged list; a row's decline button asks for confirmation, cancels the
 * booking and marks the row cancelled.
 */
class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    private val root: LinearLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    /**
     * Set in onAttach; the layout id and the presenter both depend on it.
     */
    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyAppointmentListAdapter
    private lateinit var presenter: MyAppointmentListContract.Presenter
    private lateinit var calendarHelper: CalendarHelper
    /**
     * Set after each request from getAppointmentsPaginationInfo and cleared by its success or
     * error, so only one page load runs at a time.
     */
    private var isLoading = false
    /**
     * Taken from each answer; once true, no further pages are requested.
     */
    private var isLast = false

    /**
     * Rows whose cancellation was sent, keyed by the model the presenter hands back.
     */
    private val declinePositions = mutableMapOf<AppointmentModel, Int>()

    /**
     * Needs menuController, so it only works after onAttach.
     */
    override fun getLayoutResId() = menuController.mainTemplate.getMyAppointmentsListFragmentLayoutId()

    override fun getPresenter() = presenter

    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() {
        getAppointmentsPaginationInfo(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)
        calendarHelper = CalendarHelper(this)
        initRefreshLayout()
        initRecycler()
        // Created after the recycler, so the first answer already has an adapter to fill.
        presenter = MyAppointmentListPresenter(this, menuController)
        presenter.requestMyAppointmentsPaginationInfo(false)
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            getAppointmentsPaginationInfo(false)
        }
    }

    private fun initRecycler() {
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)))
        val manager = LinearLayoutManager(activity)
        recycler.layoutManager = manager
        recyclerAdapter = MyAppointmentListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
    }

    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
        // The flag is set even though the answer may come back later, and only the callbacks clear
        // it.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cases: non-empty data fills the list, appending on pagination and replacing otherwise. An
     * empty first page clears the adapter. An empty later page or null data leaves it as it was.
     */
    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        Timber.d("onAppointmentPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val data = response.data
        if (data != null && data.isNotEmpty()) {
            card.visible()
            recyclerAdapter.updateAppointments(data, isPagination)
        } else {
            if (data != null && !isPagination) {
                recyclerAdapter.updateAppointments(data, isPagination)
            }
            // The card stays visible if earlier pages are still shown, and hides when the adapter
            // is empty.
            card.visibleIf(recyclerAdapter.itemCount != 0)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Cleared so that the next scroll to the bottom can try the page again.
        isLoading = false
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // The snackbar's action posts a TryAgainEvent on the default bus instead of retrying here.
        showSnackbar(root, errorId, errorMsg) {
            EventBus.getDefault().post(TryAgainEvent())
        }
    }

    /**
     * A booking inside the cancellation window only gets a toast; others are cancelled after the
     * user confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        val appointment = event.appointment
        // For example, a cancellation time of 7,200,000 ms is shown through msToHours as the
        // allowed window.
        if (!appointment.isAbleToCancel()) {
            showInfoToast(getString(R.string.CANT_DECLINE_BEFORE_TIME,
                    msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs)))
            return
        }
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    // Stored before the request so onAppointmentDeclined can find the row. The map
                    // uses AppointmentModel's equals and hashCode.
                    declinePositions[appointment] = event.position
                    presenter.requestDeclineBooking(appointment)
                }
                .show()
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // An unknown model leaves the list untouched but still goes on to the calendar step.
        declinePositions.remove(appointmentModel)?.let { recyclerAdapter.declineAppointment(it) }
        // The success toast is shown only from the helper's callback, after the calendar step.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so a calendar permission prompt started in onAppointmentDeclined can finish
        // the deletion.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    companion object {

        fun newInstance() = MyAppointmentListFragment()
    }
}
