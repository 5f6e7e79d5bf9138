/*
 * Runs a booking screen where the user picks a staff member and a date and time for a service,
 * then goes on to booking confirmation. In onViewCreated it reads the service id, category name,
 * description and additional service ids from the arguments, gets a presenter from a subclass hook
 * and sets up three recycler views whose adapters and time list come from subclasses. The
 * presenter answers the calendar request through the success or error callbacks. Those switch the
 * flipper to the recycler child, and the success callbacks then ask the presenter for dates and
 * free times.
 */
package com.ralvevex.app13381.fragment.booking.calendar.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13381.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app13381.model.booking.single.FullCalendar
import com.ralvevex.app13381.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13381.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app13381.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app13381.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.ExpandableTextView
import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName

        /**
         * Index of the flipper child that holds the recyclers. Both success callbacks and the
         * error callback switch to it, so the layout's flipper needs at least two children.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1

        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
    }

    /**
     * Set in onAttach by casting the host context, so the hosting activity must implement
     * MenuController. It supplies navigation and the brand colour for the refresh spinner.
     */
    protected lateinit var menuController: MenuController
    @get:JvmName("bookingCalendarPresenter")
    protected lateinit var presenter: BookingCalendarContract.Presenter
    override fun getPresenter() = presenter
    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter
    protected lateinit var dateLayoutManager: LinearLayoutManager
    /**
     * Empty when the argument is absent, in which case onResume titles the toolbar with the
     * CATEGORY string instead.
     */
    protected lateinit var categoryName: String

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val viewFlipper: ViewFlipper by view(R.id.calendar_view_flipper)

    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    protected val staffRv: RecyclerView by view(R.id.recycler_staff)

    protected val datesRv: RecyclerView by view(R.id.recycler_date)

    protected val timesRv: RecyclerView by view(R.id.recycler_time)

    protected val monthTv: TextView by view(R.id.month)

    protected val nextBtn: Button by view(R.id.next_button)

    protected val tvDescription: ExpandableTextView by view(R.id.tvDescription)

    protected val tvDescriptionLabel: TextView by view(R.id.tvLabelDescription)

    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    abstract fun setToolbarTitle(title: String)

    /**
     * The order matters: the presenter is built before anything calls it, and the staff and date
     * adapters are created before requestCalendar, because the success callback writes into the
     * staff adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Safe to run before the presenter exists, because the click handler reads the presenter
        // only when the button is pressed.
        initListeners()
        // Throws if the fragment was created without an arguments bundle.
        val args = arguments!!
        // Bundle.getInt yields 0 when the key is missing.
        val serviceId = args.getInt(EXTRA_SERVICE_ID)
        categoryName = args.getString(EXTRA_SERVICE_CATEGORY_NAME, "") ?: ""
        // A missing list becomes an empty list, which the base layout treats as a booking without
        // additional services.
        val additionalServiceIds = args.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)?.toList() ?: listOf()
        presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds)
        initViewsByAdditionalServiceIds(serviceId, additionalServiceIds.toList())
        val description = args.getString(EXTRA_DESCRIPTION, "") ?: ""
        // An empty description hides both the text and its label, so no label is left without
        // text.
        if (description.isEmpty()) {
            tvDescription.visibility = View.GONE
            tvDescriptionLabel.visibility = View.GONE
        } else {
            tvDescription.text = description
        }
        presenter.fetchCurrentMonth()
        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        presenter.requestCalendar()
    }

    /**
     * Subclasses can override this; the base version ties the staff row's visibility to whether
     * the additional service id list is empty.
     */
    protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        staffRv.visibleIf(additionalServiceIds.isEmpty())
    }

    override fun isDrawerEnabled() = false

    private fun initStaffRecycler() {
        staffRv.setHasFixedSize(true)
        staffRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        staffRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(staffRv.context))
        bookingStaffAdapter = getStaffAdapter()
        staffRv.adapter = bookingStaffAdapter
    }

    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        datesRv.layoutManager = dateLayoutManager
        bookingDatesAdapter = getDatesAdapter()
        datesRv.adapter = bookingDatesAdapter
    }

    abstract fun initTimesRecycler()

    abstract fun getStaffAdapter(): BaseBookingStaffAdapter
    abstract fun getDatesAdapter(): BaseBookingDateAdapter

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Fallback title, used when categoryName is empty.
        val TITLE = getString(R.string.CATEGORY)
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: TITLE)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner on pause so it is not still spinning when the screen comes
        // back.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    /**
     * Pull to refresh repeats the whole calendar request, which again leads to the success or
     * error callbacks.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestCalendar()
    }

    protected open fun initListeners() {
        // The selection is read when the button is pressed. With no selected calendar item the
        // user gets a toast asking them to select a date; otherwise the item and the selected
        // staff id go to booking confirmation.
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")
            val calendarItem = presenter.getSelectedCalendarItem()
            if (calendarItem != null) {
                menuController.navigationController.goBookingConfirm(calendarItem, presenter.getSelectedStaffId())
            } else {
                showErrorToast(context!!, R.string.SELECT_DATE)
            }
        }
    }

    /**
     * The default calendar fills the staff list from the response before asking for dates and
     * default free times. The suggested variant below skips the staff list and asks for suggested
     * free times.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    /**
     * On error the flipper still switches to the recycler child, and the toast gets the error id
     * or message, either of which may be null.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }

    /**
     * The staff id is stored before fetchDefaultFreeTimes, so the free times reload for the staff
     * member just tapped. The position only drives the highlight in the adapter.
     */
    protected open val onBookingStaffItemClick: (Int, Int) -> Unit = { staffId, position ->
        Timber.d("onBookingStaffItemClick")
        bookingStaffAdapter.selectItem(position)
        presenter.setSelectedStaffId(staffId)
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * Subclasses build the presenter for the chosen service and its additional service ids; this
     * is called once per onViewCreated.
     */
    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarPresenter
}
