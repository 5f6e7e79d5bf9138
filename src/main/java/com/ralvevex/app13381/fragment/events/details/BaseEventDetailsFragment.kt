/*
 * Shows a single event loaded by id. onAttach takes the MenuController from the host, and
 * onViewCreated creates an EventDetailsPresenter, starts the refresh spinner and requests the
 * event whose id sits in the arguments. The presenter answers with onLoadEventSuccess or
 * onRequestError, and both stop the spinner. Pull-to-refresh repeats the same load, attend clicks
 * go back to the presenter, and a picture click opens it full screen.
 */
package com.ralvevex.app13381.fragment.events.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.toast.showErrorToast

import timber.log.Timber

/**
 * One event: name, picture, description and the attend button. Subclasses style the button and
 * add their share and location actions; fillData, initViews and setListeners run in that order
 * each time the event is loaded, and overrides call super first.
 */
abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    companion object {
        val TAG: String = BaseEventDetailsFragment::class.java.simpleName

        /**
         * Bundle key under which eventId reads the event id.
         */
        private const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
    }

    /**
     * Subclasses call the presenter by this name; its getter is renamed on the JVM so it does not
     * clash with getPresenter.
     */
    @get:JvmName("eventDetailsPresenter")
    protected lateinit var presenter: EventDetailsContract.Presenter
    protected lateinit var menuController: MenuController

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val nameTv: TextView by view(R.id.name)
    private val imageIv: ImageView by view(R.id.image)
    private val descriptionTv: TextView by view(R.id.description)
    protected val locationTv: TextView by view(R.id.location)
    protected val containerAttendLl: LinearLayout by view(R.id.container_attend)
    protected val attendIconIv: ImageView by view(R.id.attend_icon)
    protected val attendTv: TextView by view(R.id.attend_text)

    @get:LayoutRes
    abstract val layoutRes: Int

    abstract fun setToolbarTitle(title: String)

    /**
     * Throws when the fragment has no arguments, and a bundle without the key gives getLong's
     * default of 0.
     */
    private val eventId: Long
        get() = arguments!!.getLong(EXTRA_EVENT_ID)

    /**
     * presenter is lateinit, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here so it is ready before onViewCreated builds the presenter and styles the spinner
        // with it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is created each time the view is created, bound to this view.
        presenter = EventDetailsPresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        // Shown before the first answer, and cleared by either onLoadEventSuccess or
        // onRequestError.
        refreshLayout.isRefreshing = true
        presenter.loadEventDetails(eventId)
    }

    override fun onResume() {
        super.onResume()
        // Falls back to the EVENTS string when the presenter's serverTitle is null or empty.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        // Also cleared here, because otherwise only a load's answer clears it.
        refreshLayout.isRefreshing = false
        presenter.onPause()
    }

    override fun onRefresh() {
        presenter.loadEventDetails(eventId)
    }

    override fun isDrawerEnabled() = false

    override fun onLoadEventSuccess(event: Event) {
        refreshLayout.isRefreshing = false
        fillData(event)
        initViews(event)
        setListeners(event)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Throws if the fragment is no longer attached to a context.
        showErrorToast(context!!, errorId, errorMsg)
    }

    @CallSuper
    protected open fun fillData(event: Event) {
        nameTv.text = event.name
        descriptionTv.text = event.description
        // A null or empty image hides the view, but the download is still requested.
        imageIv.visibleIf(!event.image.isNullOrEmpty())
        menuController.imageDownloader.downloadArtyGeekImage(imageIv, event.image)
    }

    /**
     * The attend button is offered when exactly one of canSubscribe and isSubscribed holds, as in
     * the events list.
     */
    @CallSuper
    protected open fun initViews(event: Event) {
        // For example, canSubscribe true and isSubscribed false shows it, and both true hides it.
        containerAttendLl.visibleIf(event.canSubscribe != event.isSubscribed)
    }

    @CallSuper
    protected open fun setListeners(event: Event) {
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            presenter.onEventAttendClicked()
        }
        imageIv.setOnClickListener {
            // Nothing happens when the event has no image.
            event.image?.let { menuController.navigationController.goImageFullScreen(imageIv, it) }
        }
    }
}
