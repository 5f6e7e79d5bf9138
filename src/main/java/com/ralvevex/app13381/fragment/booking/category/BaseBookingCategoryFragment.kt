/*
 * Shows the booking categories in a swipe-to-refresh list and leaves the layout and the toolbar
 * title to subclasses. On attach it takes the host activity as a MenuController. Once the view
 * exists it builds a BookingCategoryPresenter from itself and that controller, sets up the
 * adapter, the empty placeholder and the refresh colours, then asks for categories. The presenter
 * answers through the success or error callback. Both callbacks stop the refresh spinner and
 * switch the flipper to the list, and on success only visible categories reach the adapter. The
 * title is reapplied on every resume.
 */
package com.ralvevex.app13381.fragment.booking.category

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
import com.ralvevex.app13381.model.booking.BookingCategory
import com.ralvevex.app13381.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {
    /**
     * The getter is renamed on the JVM so it does not clash with the getPresenter() override
     * below, which returns the same object.
     */
    @get:JvmName("bookingCategoryPresenter")
    protected lateinit var presenter: BookingCategoryContract.Presenter
    override fun getPresenter() = presenter

    /**
     * Assigned in onAttach, which runs before onViewCreated, where the presenter and the brand
     * colours read it.
     */
    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.category_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.list)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    private lateinit var recyclerAdapter: BookingCategoryAdapter

    /**
     * Inflated by onCreateView, so the layout must hold every id that the view delegates above
     * look up.
     */
    abstract val layoutRes: Int

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCategoryFragment::class.java.simpleName

        /**
         * Index of the ViewFlipper child that holds the list. Both result callbacks switch to it,
         * which hides whatever other child was showing, such as index 0.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement MenuController.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built each time the view is created, so it always reports to the
        // current view.
        presenter = BookingCategoryPresenter(this, menuController)

        placeholder.setColor(menuController.brandColor)

        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)

        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is its own refresh listener because the View contract extends
        // OnRefreshListener. onRefresh repeats the request.
        refreshLayout.setOnRefreshListener(this)

        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // A title of "Book" from the server is shown as it is. A null or empty title falls back to
        // the CATEGORIES string.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORIES))
    }

    override fun isDrawerEnabled() = true

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears any spinner still running, so it does not stay visible when the screen returns
        // before a result arrives.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // With three categories and one not visible, the adapter receives two.
        recyclerAdapter.setBookingCategories(bookingCategories.filter { it.isVisible() })
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // The !! throws if the result arrives after the fragment has been detached from its
        // context.
        context!!.showErrorToast(errorId, errorMsg)
    }

    abstract fun setToolbarTitle(title: String)
}
