/*
 * Runs a booking calendar screen built from four scrolling views: a horizontal strip of dates, a
 * vertical column of times, and a grid of calendar cells that sits inside a vertical scroll
 * container. Scroll listeners pair the dates strip with the grid horizontally and the times column
 * with the grid vertically, so each pair moves together. Every horizontal scroll also checks
 * whether to ask the presenter for more dates and refreshes the month and year labels. The
 * presenter fills the adapters through the view callbacks. setTimes must run before any calendar
 * items arrive, because it creates the grid's adapter.
 */
package com.ralvevex.app13381.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13381.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.RecommendedDate
import com.ralvevex.app13381.model.booking.single.FullCalendar
import com.ralvevex.app13381.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13381.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13381.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app13381.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app13381.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app13381.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app13381.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13381.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app13381.util.colorizeButtons
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber

class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    private val statusBar by view<View>(R.id.statusBar)

    private val staffDivider by view<View>(R.id.staff_divider)

    private val calendarNestedScroll by view<NestedScrollView>(R.id.calendar_nested_scroll)

    private val timeNestedScroll by view<NestedScrollView>(R.id.time_nested_scroll)

    private val recyclerCalendar by view<RecyclerView>(R.id.recycler_calendar)

    private val yearView by view<TextView>(R.id.year)

    private val recyclerRecommendedDates by view<RecyclerView>(R.id.recycler_recommended_dates)

    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter

    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter

    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter

    /**
     * Passes the times column's absolute scroll position to the grid container, which keeps the
     * two vertically aligned.
     */
    private val onTimeScrollListener = object : NestedScrollView.OnScrollChangeListener{
        override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            setVerticalScrollingCalendar(scrollX, scrollY)
        }
    }

    /**
     * Does the reverse of onTimeScrollListener: grid container scrolling moves the times column to
     * the same position.
     */
    private val onCalendarVerticalScrollListener = object : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            setScrollingTime(scrollX, scrollY)
        }
    }

    /**
     * Forwards the pixel delta of each dates strip scroll to the grid, then runs the pagination
     * and month-label checks.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }

    /**
     * Does the reverse of onDateScrollListener: grid scrolling moves the dates strip. Because both
     * horizontal listeners call addNewMonth, the checks run whichever view the user drags.
     */
    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextBtn)

        // Shows the current year until updateMonth first finds a visible date whose month differs
        // from monthTv.
        yearView.text = LocalDateTime.now().year.toString()

        initRecommendedDatesRecycler()
    }

    /**
     * rowCount is the number of time slots, so the horizontal grid fills one column per date with
     * one cell per time. For example, with 3 times the items at positions 0, 1 and 2 fill the
     * first date's column and position 3 starts the second. This runs on every setTimes call.
     */
    private fun initCalendarRecycler(rowCount: Int) {
        recyclerCalendar.layoutManager = GridLayoutManager(recyclerCalendar.context, rowCount, GridLayoutManager.HORIZONTAL, false)
        // The guard adds the divider decoration only once; without it, repeated setTimes calls
        // would stack borders.
        if (recyclerCalendar.itemDecorationCount == 0) {
            recyclerCalendar.addItemDecoration(GridDividerItemDecoration(recyclerCalendar.context, R.drawable.background_booking_calendar_item_border))
        }
        // Each call replaces the adapter, so earlier items and any selection are dropped until the
        // presenter sends calendar items again.
        bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this)
        recyclerCalendar.adapter = bookingCalendarAdapter
    }

    /**
     * Called once from onViewCreated, so this decoration is added without a count check.
     */
    private fun initRecommendedDatesRecycler() {
        recyclerRecommendedDates.setHasFixedSize(true)
        recyclerRecommendedDates.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerRecommendedDates.addItemDecoration(BookingSubstanceSpaceItemDecoration(recyclerRecommendedDates.context))
        bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this)
        recyclerRecommendedDates.adapter = bookingRecommendedDatesAdapter
    }

    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Times are formatted with the time format from the app config storage.
        bookingTimesAdapter = BlueberryBookingTimeAdapter(menuController.appConfigStorage.timeFormat)
        timesRv.adapter = bookingTimesAdapter
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BlueberryBookingCalendarPresenter =
            BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)

        // The staff divider is visible only when the booking has no additional services.
        staffDivider.visibleIf(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_blueberry

    override fun getStaffAdapter(): BlueberryBookingStaffAdapter = BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter(): BlueberryBookingDateAdapter = BlueberryBookingDateAdapter(menuController)

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    override fun initListeners() {
        super.initListeners()

        datesRv.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    // The mirrored listener is detached while scrolling so the two views don't keep re-triggering each other
    private fun setVerticalScrollingCalendar(dx: Int, dy: Int) {
        calendarNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        // NestedScrollView positions are absolute, so scrollTo here receives the source view's
        // scrollX and scrollY even though the parameters are named dx and dy.
        calendarNestedScroll.scrollTo(dx, dy)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        // clearOnScrollListeners removes every scroll listener on the grid, and only the
        // horizontal mirror listener is added back afterward.
        recyclerCalendar.clearOnScrollListeners()
        // RecyclerView callbacks report deltas, so scrollBy moves the grid by the same number of
        // pixels the dates strip just moved.
        recyclerCalendar.scrollBy(dx, dy)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
    }

    private fun setScrollingDate(dx: Int, dy: Int) {
        datesRv.clearOnScrollListeners()
        datesRv.scrollBy(dx, dy)
        datesRv.addOnScrollListener(onDateScrollListener)
    }

    private fun setScrollingTime(dx: Int, dy: Int) {
        timeNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        timeNestedScroll.scrollTo(dx, dy)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
    }

    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    private fun updateDatesList() {
        // Pagination is requested while the last date in the adapter is fully visible. Because
        // this runs on each scroll callback, the presenter can receive several requests while that
        // date stays in view.
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == bookingDatesAdapter.itemCount - 1) {
            presenter.requestPaginationCalendar()
        }
    }

    private fun updateMonth() {
        // The month label follows the first fully visible date, not the leftmost partly visible
        // one.
        val position = dateLayoutManager.findFirstCompletelyVisibleItemPosition()
        val localDateTime = bookingDatesAdapter.getDateByPosition(position)
        val monthName = localDateTime.monthOfYear().asShortText
        // The short month text is compared with the label, and the year changes only when the
        // month does. For example, scrolling from 31 Dec to 1 Jan changes "Dec" to "Jan" and
        // updates the year at the same time.
        if (monthName != monthTv.text.toString()) {
            monthTv.text = localDateTime.monthOfYear().asShortText
            yearView.text = localDateTime.year.toString()
        }
    }

    /**
     * Replaces the dates and returns the strip to its start; the grid is reset separately in
     * setCalendarItems.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.setDates(dates)
        datesRv.scrollToPosition(0)
    }

    override fun addMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.addDates(dates)
    }

    override fun setTimes(times: List<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        // The calendar grid is rebuilt with one row per time, so grid items must come after this
        // call.
        initCalendarRecycler(times.size)
    }

    /**
     * Resets both the grid and the dates strip to position 0 so their columns line up again after
     * a full replacement.
     */
    override fun setCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
        recyclerCalendar.scrollToPosition(0)
        datesRv.scrollToPosition(0)
    }

    /**
     * Keeps the current scroll offset of both views while replacing the cells.
     */
    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
    }

    /**
     * Appends the next page of cells, which pairs with the dates added through addMonthDates.
     */
    override fun addCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.addCalendarItems(times)
    }

    /**
     * Shows the next button and fades it to full opacity, marks the clicked cell in the adapter,
     * then hands the item to the presenter.
     */
    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        nextBtn.visible()
        nextBtn.animate().alpha(1.0f).start()
        bookingCalendarAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * Runs the base staff-click handling first, then clears any selected calendar cell, so a cell
     * chosen for one staff member does not stay selected after switching.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { id: Int, position: Int ->
        super.onBookingStaffItemClick(id, position)
        bookingCalendarAdapter.unSelectAll()
    }

    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        // The smooth scroll fires onDateScrollListener, which moves the grid and updates the month
        // label to match the recommended date.
        datesRv.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    /**
     * Requests the times before the base class handles the response, then fills the recommended
     * dates from the same response.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    /**
     * Follows the same order as onRequestDefaultFullCalendarSuccess, but for the
     * suggested-calendar response.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }

    companion object {

        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName

        /**
         * Stores the constructor inputs in the fragment arguments under fixed keys.
         * additionalServiceIds must be an ArrayList at runtime, because the cast throws a
         * ClassCastException for any other List implementation.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>) : BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_SERVICE_ID", serviceId)
            bundle.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            bundle.putString("EXTRA_DESCRIPTION", description)
            bundle.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", additionalServiceIds as ArrayList<Int>)
            fragment.arguments = bundle
            return fragment
        }
    }
}
