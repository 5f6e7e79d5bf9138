/*
 * Shows a calendar of events in the "substance" style on top of the shared calendar fragment,
 * which supplies the presenter, calendar widget and load callbacks. This class provides the fonts,
 * layout and adapter, and it sets up the substance toolbar before the base view setup runs.
 * Picking a date asks the presenter for that day's events. When the loaded list comes back, the
 * empty-state image is shown only if the list has no events.
 */
package com.ralvevex.app13381.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class SubstanceEventCalendarFragment: BaseEventCalendarFragment() {

    companion object {
        val TAG: String = SubstanceEventCalendarFragment::class.java.simpleName

        fun newInstance() = SubstanceEventCalendarFragment()
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emptyView: ImageView by view(R.id.empty_view)
    override val headerFontPath: String
        get() = "fonts/avenir_black.ttf"
    override val textFontPath: String
        get() = "fonts/avenir_roman.ttf"
    override val layoutRes: Int
        get() = R.layout.fragment_event_calendar_substance
    /**
     * Built lazily on first access, so menuController is read then and not at construction; this
     * fragment is cast to the adapter's item click listener type.
     */
    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this as EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before the base onViewCreated, so the substance toolbar is configured before the
        // base setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()

        // Registration goes through the view's message queue, so the listener is attached after
        // the base initCalendarView and the current UI work finish.
        calendarView.post {
            calendarView.setOnDateChangedListener { widget, date, selected ->
                val calendar = Calendar.getInstance(Locale.getDefault())
                // Only the date fields change, so the instance keeps the current time of day; a
                // day picked at 14:30 queries that date at 14:30 local time.
                calendar.set(date.year, date.month, date.day)
                presenter.loadEventsByDate(calendar.timeInMillis)
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)

        // Shows the empty-state image only when the result list is empty.
        emptyView.visibleIf(events.isEmpty())
    }
}
