/*
 * Shows an event calendar with a sliding-up panel that lists the events of the chosen day, plus a
 * date label. The toolbar and status bar are styled before the base class sets up the view. After
 * that, the panel is configured and the label is set to the current moment. Picking a date updates
 * the label and asks the presenter for that day's events. Each result toggles an empty-state
 * container before the base class handles the list.
 */
package com.ralvevex.app13381.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13381.util.getSpaceDate
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import java.util.Calendar
import java.util.Locale
import org.joda.time.LocalDateTime
import timber.log.Timber

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {
    companion object {
        fun newInstance() = BlueberryEventCalendarFragment()

        /**
         * initSlidingLayout applies this as the panel's shadow height, so no shadow is drawn.
         */
        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0
    }

    override val headerFontPath = "fonts/montserrat_medium.ttf"
    override val textFontPath = "fonts/montserrat_regular.ttf"

    private val statusBar by view<View>(R.id.status_bar)
    private val slidingLayout by view<SlidingUpPanelLayout>(R.id.sliding_layout)
    internal val dateView by view<TextView>(R.id.date)
    private val containerEmpty by view<LinearLayout>(R.id.container_empty)

    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this@BlueberryEventCalendarFragment)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_event_calendar_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initSlidingLayout()
        val time = LocalDateTime.now()
        dateView.text = getSpaceDate(time)
    }

    private fun initSlidingLayout() {
        slidingLayout.shadowHeight = SLIDING_PANEL_SHADOW_HEIGHT
        // getDimension returns pixels as a float, and toInt truncates it, so 120.7 becomes 120.
        slidingLayout.panelHeight = slidingLayout.resources.getDimension(R.dimen.events_calendar_panel_height).toInt()
    }

    override fun initCalendarView() {
        super.initCalendarView()
        // post delays registering the listener until the view's message queue runs it, which is
        // after the base setup returns.
        calendarView.post {
            calendarView.setOnDateChangedListener { widget, date, selected ->
                val calendar = Calendar.getInstance(Locale.getDefault())
                // Only year, month and day are replaced, so the hour, minute and second stay from
                // the moment of the tap and are carried into timeInMillis.
                calendar.set(date.year, date.month, date.day)
                dateView.text = getSpaceDate(LocalDateTime.fromCalendarFields(calendar))
                presenter.loadEventsByDate(calendar.timeInMillis)
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        // The passed title is ignored, and the toolbar always shows the CALENDAR string.
        toolbar.title = getString(R.string.CALENDAR)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // The empty-state container is visible only for an empty list and is set before the base
        // class gets the events.
        containerEmpty.visibleIf(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }
}
