/*
 * Shows a paged, pull-to-refresh list of events; subclasses supply the layout, the toolbar title
 * handling and the concrete adapter. When the view is created, it builds an EventsPresenter from
 * the host activity's MenuController and connects the recycler, the swipe refresh and a
 * bottom-of-list pagination listener to that presenter. Then it starts the first load. The
 * presenter reports back through the EventsContract.View callbacks: a first load or refresh
 * replaces the adapter's events, a later page appends to them, and an error shows a toast and
 * resets the same widgets. Item clicks from the adapter go to navigation, to the presenter or to
 * the map screen.
 */
package com.ralvevex.app13381.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.maps.MapActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.event.EventsResponseModel
import com.ralvevex.app13381.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.listener.PaginationScrollListener
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseEventsFragment : BaseFragment(), EventsContract.View {

    protected val toolbar by view<Toolbar>(R.id.toolbar)

    protected val viewFlipper by view<ViewFlipper>(R.id.events_view_flipper)

    protected val swipeRefreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)

    protected val recyclerView by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler_view)

    protected val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    protected val paginationProgress by view<ProgressBar>(R.id.pagination_progress)

    protected lateinit var menuController: MenuController

    /**
     * The JVM getter is renamed so that the generated getter for this property does not clash with
     * the getPresenter() override below.
     */
    @get:JvmName("eventsPresenter")
    protected lateinit var presenter: EventsContract.Presenter
    override fun getPresenter() = presenter

    protected lateinit var eventsAdapter: BaseEventAdapter

    abstract fun getLayoutRes(): Int

    abstract fun getRecyclerAdapter(menuController: MenuController, onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener, onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener, onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener, onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BaseEventAdapter

    companion object {
        // Index of the recycler view page inside the view flipper
        private const val RECYCLER_VIEW_CHILD_ID = 1
        val TAG = BaseEventsFragment::class.java.simpleName
    }

    override fun isDrawerEnabled(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is expected to act as a MenuController. This runs before
        // onViewCreated, which needs menuController to build the presenter and to read the brand
        // color.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The order matters. The presenter must exist before initRecycler binds its shouldLoadMore
        // and loadMoreEvents references. loadEvents must come last, because its callbacks use
        // eventsAdapter.
        presenter = EventsPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        initRecycler()
        initRefreshLayout()
        presenter.loadEvents()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The presenter's title is used when the extension returns a value; otherwise the
        // localized EVENTS string is used.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner so it does not keep showing while the fragment is paused,
        // before the presenter is told to pause.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
        presenter.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_calendar) {
            menuController.navigationController.goEventsCalendar()
            return true
        }
        // Returns false for every other item, so the click is not reported as handled here.
        return false
    }

    abstract fun setToolbarTitle(title: String)

    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onGetEventsSuccess")
        swipeRefreshLayout.isRefreshing = false
        paginationProgress.gone()
        // Switches the flipper to its child at index 1, the list page. This is done on both
        // success and error.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // Replaces the adapter's whole list, so a swipe refresh discards any pages added earlier.
        eventsAdapter.setEvents(eventsResponseModel.getData())
    }

    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onLoadMoreEventsSuccess")
        // Appends the next page to the items already shown.
        eventsAdapter.addEvents(eventsResponseModel.getData())
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestError")
        // context!! throws if this runs after the fragment has been detached.
        context!!.showErrorToast(errorId, errorMsg)
        paginationProgress.gone()
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // The events in the adapter stay as they were and are only redrawn.
        eventsAdapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        // The swipe gesture restarts from the first page; its result arrives in
        // onGetEventsSuccess.
        presenter.loadEvents()
    }

    override fun onEventItemClick(event: Event) {
        Timber.d("onEventItemClick")
        menuController.navigationController.goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        presenter.shareEvent(this, event)
    }

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        MapActivity.showLocation(context!!, event.location)
    }

    override fun updateEvent(eventId: Long) {
        eventsAdapter.updateEvent(eventId)
    }

    private fun initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the refresh listener, so a swipe lands in onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    protected open fun initRecycler() {
        // The listener is given the bottom progress bar, asks presenter.shouldLoadMore as its
        // check, and runs presenter.loadMoreEvents as its action.
        val paginationListener = PaginationScrollListener.Builder()
                .setBottomLoader(paginationProgress)
                .setBottomChecker(presenter::shouldLoadMore)
                .setBottomAction(presenter::loadMoreEvents)
                .build()
        recyclerView.setHasFixedSize(true)
        // The placeholder stands in as the recycler's empty view; the success and error paths both
        // call showText on it.
        recyclerView.setEmptyView(placeholder)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The fragment passes itself for all four adapter click listeners, so item taps reach the
        // onEvent...Click methods above.
        eventsAdapter = getRecyclerAdapter(menuController, this, this, this, this)
        recyclerView.adapter = eventsAdapter
        recyclerView.addOnScrollListener(paginationListener)
    }

}
