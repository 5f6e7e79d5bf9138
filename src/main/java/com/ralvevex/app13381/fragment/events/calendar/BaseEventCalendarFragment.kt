/*
 * Base fragment for an event calendar screen: when its view is created it builds the presenter,
 * sets up the calendar and event list, and asks for events from the current time. The presenter
 * answers through the contract callbacks, which switch the view flipper to its content child, mark
 * event days on the calendar and fill the adapter. Subclasses supply the layout, fonts, adapter
 * and toolbar title. onAttach must run before onViewCreated, because the presenter is built with
 * the menu controller taken from the host activity.
 */
package com.ralvevex.app13381.fragment.events.calendar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.event.EventCalendarItem
import com.ralvevex.app13381.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

/**
 * Flipper child index shown after every load result, success or error alike.
 */
private const val CONTENT_VIEW_CHILD_ID = 1

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName
    }

    /**
     * The JVM getter is renamed so the property getter does not clash with the getPresenter()
     * override below.
     */
    @get:JvmName("eventCalendarPresenter")
    protected lateinit var presenter: EventCalendarContract.Presenter
    override fun getPresenter() = presenter
    /**
     * Assigned in onAttach by casting the host activity; the host must implement MenuController.
     */
    protected lateinit var menuController: MenuController

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.event_calendar_view_flipper)
    protected val calendarView: EventCalendarView by view(R.id.calendar)
    private val eventsRv: RecyclerView by view(R.id.events_recycler)
    @get:LayoutRes
    abstract val layoutRes: Int
    abstract val textFontPath: String
    abstract val headerFontPath: String
    abstract val recyclerAdapter: EventCalendarRecyclerAdapter
    /**
     * Lazy, so the drawable is loaded on first use in initCalendarView; context!! throws if that
     * first use happens while detached.
     */
    internal val calendarCircleIconBg by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.background_calendar_circle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built each time the view is created, so it never outlives one view.
        presenter = EventCalendarPresenter(this, menuController)
        initCalendarView()
        initRecycler()
        // Initial request for the full calendar around the current moment; later months load
        // through the month-change listener.
        presenter.loadEventsFullCalendar(Calendar.getInstance().timeInMillis)
    }

    open fun initCalendarView() {
        calendarCircleIconBg?.let {
            colorizeBackgroundDrawableStroke(it, menuController.brandColor)
        }
        calendarView.apply {
            // Setup is posted to the view's message queue, so it runs after the current UI work
            // rather than inside onViewCreated.
            post {
                selectionColor = menuController.brandColor
                @Suppress("DEPRECATION")
                setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
                setCurrentDate(Calendar.getInstance())
                setHeaderTextTypeFace(headerFontPath)
                // Converts the newly shown month's CalendarDay into epoch millis in the default
                // locale and asks the presenter for that period.
                setOnMonthChangedListener { widget, date ->
                    presenter.loadEventsCalendar(Calendar.getInstance(Locale.getDefault()).apply {
                        set(date.year, date.month, date.day)
                    }.timeInMillis)
                }
                addDecorator(calendarCircleIconBg?.let { CircleCalendarDecorator(it) })
            }
        }
    }

    private fun initRecycler() {
        eventsRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    abstract fun setToolbarTitle(title: String)

    /* contract */
    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        menuController.navigationController.goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // Each returned day is marked selected; days selected by earlier loads are not cleared
        // here.
        eventsCalendar.forEach {
            calendarView.setDateSelected(CalendarDay.from(it.day.toDate()), true)
        }
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // An empty result hides the list and leaves the adapter's previous events in place.
        eventsRv.visibleIf(events.isNotEmpty())
        if (events.isNotEmpty()) {
            recyclerAdapter.setEvents(events)
        }
    }

    /**
     * After the error toast the content child is still shown, so the user is not left on another
     * flipper child.
     */
    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }

    /**
     * The calendar screen keeps the navigation drawer disabled.
     */
    override fun isDrawerEnabled() = false
}
