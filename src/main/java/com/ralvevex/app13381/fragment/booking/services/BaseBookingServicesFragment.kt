/*
 * Shows the booking services of one category in a swipe-refreshable list and lets the user pick
 * one, while subclasses supply the layout, adapter and toolbar title. When the view is created,
 * the arguments give the category id and name. The fragment then builds a presenter, wires up the
 * list and asks the presenter for services. The presenter answers through the success and error
 * callbacks, which stop the refresh spinner and switch the flipper to the list. The selected
 * service id lives in the presenter, and the item click handler reads and updates it.
 */
package com.ralvevex.app13381.fragment.booking.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    companion object {
        val TAG = BaseBookingServicesFragment::class.java.simpleName

        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        /**
         * Index of the flipper child that holds the list; both request callbacks switch to it,
         * whether the load worked or failed.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.service_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * The renamed JVM getter stops the property's accessor from clashing with the getPresenter()
     * override below.
     */
    @get:JvmName("bookingServicesPresenter")
    protected lateinit var presenter: BookingServicesContract.Presenter
    override fun getPresenter() = presenter
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter

    protected lateinit var menuController: MenuController

    protected lateinit var categoryName: String

    /**
     * A service without additional services opens the booking calendar at once with an empty list
     * of extras. Otherwise the first click stores its id in the presenter, then highlights and
     * scrolls to its row. Clicking the same service again, e.g. id 7 while serviceId is already 7,
     * does nothing.
     */
    protected open val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, position ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
        if (bookingService.additionalServices.isEmpty()) {
            menuController.navigationController.goBookingCalendar(bookingService.id, bookingService.title, bookingService.description, ArrayList())
        } else if (presenter.serviceId != bookingService.id) {
            presenter.serviceId = bookingService.id
            recyclerAdapter.selectItem(position)
            recycler.smoothScrollToPosition(position)
        }
    }

    abstract val layoutRes: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Taken from the host activity here because onViewCreated and the click handler need it
        // for the brand colour and navigation.
        this.menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter and categoryName are assigned only when arguments exist; without them, the
        // lateinit reads below throw. A missing category id becomes -1 and a missing name becomes
        // empty.
        arguments?.let {
            categoryName = it.getString(EXTRA_CATEGORY_NAME, "") ?: ""
            presenter = BookingServicesPresenter(this, menuController, it.getInt(EXTRA_CATEGORY_ID, -1))
        }
        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        // The adapter is built after the presenter because subclasses pass presenter members into
        // it. The request comes last, so its callbacks find the adapter already set.
        recyclerAdapter = recyclerAdapter()
        recycler.adapter = recyclerAdapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        presenter.requestBookingServices()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // An empty category name falls back to the generic services title.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: getString(R.string.SERVICES))
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner, so a request still running when the fragment pauses does not leave it
        // showing.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // The adapter keeps whatever list it held before; the toast is the only report of the
        // failure.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isDrawerEnabled(): Boolean = false

    abstract fun recyclerAdapter(): BaseBookingServiceAdapter
    abstract fun setToolbarTitle(title: String)
}
