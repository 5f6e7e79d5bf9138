/*
 * Backs an about-us screen that reads an app id from its arguments, asks a presenter for that
 * app's details and fills a scroll view with contact sections, a schedule with an open/closed
 * status, a description, social links, business terms and a map of locations. The host activity
 * must be a MenuController, because onAttach casts the context to it and later steps read storage,
 * navigation, colors and ids from it. onViewCreated builds the presenter and the three adapters
 * before the first request. A successful response then stores appDetails and aboutUsHelper, which
 * the map, section clicks and permission results read afterwards.
 */
package com.ralvevex.app13381.fragment.about.aboutus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app13381.model.about.appdata.AppDataModel
import com.ralvevex.app13381.model.about.appdata.SectionType
import com.ralvevex.app13381.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13381.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app13381.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13381.model.tool.isOpenNow
import com.ralvevex.app13381.model.eventbus.ShareLinkEvent
import com.ralvevex.app13381.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app13381.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app13381.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13381.util.AboutUsHelper
import com.ralvevex.app13381.util.bitmapDescriptorFromVector
import com.ralvevex.app13381.util.showAlertDialog
import com.ralvevex.app13381.util.startSendingEmail
import com.ralvevex.app13381.util.startShareImageIntent
import com.ralvevex.app13381.util.startShareTextIntent
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.view.destroy
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.ScrollableMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseAboutUsFragment : BaseFragment(), BaseAboutUsContract.View {

    private lateinit var presenter: BaseAboutUsContract.Presenter
    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter
    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var appDataAdapter: AboutDataAdapter

    protected lateinit var menuController: MenuController

    protected val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    protected val businessTermsTv: TextView by view(R.id.business_terms_tv)
    protected val statusTv: TextView by view(R.id.status_tv)

    /**
     * Set only in onRequestAppDetailsSuccess with a non-null model. onMapReady, the section click
     * handler and businessTermsTitle all read it, so they need a successful load first.
     */
    private lateinit var appDetails: AppDetailsModel
    /**
     * Rebuilt from each successful model. onRequestPermissionsResult forwards to it, so it
     * likewise needs a successful load first.
     */
    private lateinit var aboutUsHelper: AboutUsHelper

    /**
     * Filled from the arguments in onViewCreated. Bundle.getInt returns 0 for a missing key, and
     * requestAppDetails treats 0 as "no id given".
     */
    private var appId = 0

    /**
     * Created by initGoogleMap on the first successful load and reused by later refreshes. The
     * lifecycle callbacks forward to it only while it is non-null, and onDestroyView clears it.
     */
    private var mapView: ScrollableMapView? = null

    /**
     * Computed once, on first use in onResume. It takes the title configured for the ABOUT menu
     * type, or the ABOUT_US string when that title is null or empty.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage
            .findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT).takeIfNotNullNorEmpty() ?: getString(R.string.ABOUT_US)
    }
    /**
     * Lazy, so the first read fixes it, and later refreshes with a different terms text keep the
     * first title. It reads appDetails, so it must not be read before a successful load.
     */
    private val businessTermsTitle by lazy { appDetails.termsOfUseText()?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE) }

    private val webClient by lazy { object : WebViewClient() {} }

    private val placeHolderView: PlaceholderView by view(R.id.placeholder)
    private val appDescriptionTv: TextView by view(R.id.app_description_tv)
    private val appDataRv: RecyclerView by view(R.id.app_data_recycler_view)
    private val scheduleRv: RecyclerView by view(R.id.time_table_recycler)
    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)
    private val scrollView: NestedScrollView by view(R.id.about_us_scroll)
    private val mapContainerFl: FrameLayout by view(R.id.map_container)

    /**
     * Subclass hooks. onViewInflated runs in onViewCreated before the presenter exists, and
     * setTitle runs on every resume. onAppDetailsReceived and initAppName run on each successful
     * load, hideBusinessTerms from initTermsOfUseButton, and initStatusView from initSchedule.
     */
    protected abstract fun getLayoutResId(): Int
    protected abstract fun onViewInflated(root: View)
    protected abstract fun setTitle(title: String)
    protected abstract fun hideBusinessTerms()
    protected abstract fun initAppName(appName: String)
    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)

    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int)

    override fun isDrawerEnabled() = true

    protected abstract fun initStatusView(isShopWorkingNow: Boolean)

    override fun getPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast makes attaching to an activity that is not a MenuController fail here with
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group so that only the items inflated in
        // onCreateOptionsMenu remain visible.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The share item opens ShareAppDialogFragment as a child fragment with the configured shared
     * URL and returns true to mark it handled. Other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == R.id.menu_item_share) {
        val sharedLink = menuController.appConfigStorage.appSettings.sharedUrl
        ShareAppDialogFragment.newInstance(sharedLink).show(childFragmentManager, ShareAppDialogFragment.TAG)
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so the share event handlers below run
        // only while the view exists.
        EventBus.getDefault().register(this)
        onViewInflated(view)
        // arguments!! throws when the fragment was created without a bundle. getArgumentsBundle
        // builds the expected one.
        appId = arguments!!.getInt(APP_ID_EXTRA)
        // A new presenter is made each time the view is created, and getPresenter returns it.
        presenter = BaseAboutUsPresenter(this, menuController.appConfigRepository, menuController.marketingPopupConfig)
        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener {
            // The spinner is cleared again in onRequestAppDetailsSuccess and in
            // onRequestAppDetailsError.
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }
        businessTermsTv.setOnClickListener {
            menuController.navigationController.goToTermsOfUse(businessTermsTitle)
        }

        // The adapters must exist before requestAppDetails below, because the success callback
        // writes into all three.
        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        initRecycler(socialLinksRv, socialLinksAdapter, RecyclerView.HORIZONTAL)
        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)
        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)
        requestAppDetails()
    }

    /**
     * Nested scrolling is switched off so the lists move with the outer NestedScrollView instead
     * of scrolling on their own.
     */
    private fun initRecycler(recycler: RecyclerView, recyclerAdapter: RecyclerView.Adapter<*>, orientation: Int = RecyclerView.VERTICAL) {
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(recycler.context, orientation, false)
        recycler.adapter = recyclerAdapter
        recycler.isNestedScrollingEnabled = false
    }

    private fun requestAppDetails() {
        // Falls back to the host app id when no id was passed in the arguments
        presenter.requestAppDetails(if (appId == 0) menuController.appId else appId)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setTitle(title)
        // The map view gets no lifecycle events on its own, so resume, pause and destroy are
        // forwarded by hand.
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        swipeRefreshView.destroy()
        mapView?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        mapView?.onDestroy()
        mapView = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The camera centers only on the first location, at zoom 17. Every location then gets a
        // pin. With no locations the map keeps its default view and shows no markers.
        if (!appDetails.locations.isNullOrEmpty()) {
            val coordinates = appDetails.locations.first().coordinates
            googleMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(LatLng(coordinates.latitude, coordinates.longitude), DEFAULT_ZOOM_LEVEL))
            appDetails.locations.forEach {
                googleMap.addMarker(MarkerOptions()
                    .position(LatLng(it.coordinates.latitude, it.coordinates.longitude))
                    .icon(bitmapDescriptorFromVector(context!!, R.drawable.ic_about_us_map_pin))
                )
            }
        }
    }

    /**
     * Every path clears the refresh spinner. A null model shows the placeholder and hides the
     * content, while appDetails from an earlier load is left unchanged.
     */
    override fun onRequestAppDetailsSuccess(model: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        if (model != null) {
            scrollView.visible()
            placeHolderView.gone()
            swipeRefreshView.isRefreshing = false
            // appDetails and aboutUsHelper are assigned before the hook and init calls that
            // follow, because those calls read them.
            appDetails = model
            aboutUsHelper = AboutUsHelper(model)
            onAppDetailsReceived(model)
            initAppName(model.name)
            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()
            appDescriptionTv.text = model.description
            appDescriptionTv.makeTextViewWithHyperlink()
            socialLinksAdapter.addAll(model.socialLinks)
            initGoogleMap()
        } else {
            placeHolderView.visible()
            scrollView.gone()
            swipeRefreshView.isRefreshing = false
        }
    }

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        // Returns without work when the view is already gone, for example when a response arrives
        // after onDestroyView.
        val root = view ?: return
        // On the first call this finds the map view and forwards onCreate with the fragment
        // arguments and onResume, which catches up with a fragment that is already resumed. Later
        // calls reuse it, and getMapAsync leads to onMapReady.
        val map = mapView ?: root.findViewById<ScrollableMapView>(R.id.map).also {
            it.onCreate(arguments)
            it.onResume()
            mapView = it
        }
        map.getMapAsync(this)
    }

    private fun initAppDetailsList() {
        // Only sections with data are added. For example, a model with two phones and no location
        // or email yields a single PHONE row.
        val itemList = arrayListOf<AppDataModel>()
        // location
        if (!aboutUsHelper.getSimpleLocations().isNullOrEmpty()) {
            val locationModel = aboutUsHelper.getSimpleLocations()
            itemList.add(AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin, locationModel, SectionType.LOCATION))
        }
        // phone
        if (!aboutUsHelper.getSimplePhones().isNullOrEmpty()) {
            val phones = aboutUsHelper.getSimplePhones()
            itemList.add(AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone, phones, SectionType.PHONE))
        }
        // email
        if (!aboutUsHelper.getEmail().isNullOrEmpty()) {
            val email = aboutUsHelper.getEmail()
            itemList.add(AppDataModel(R.string.EMAIL, R.drawable.ic_about_email, email, SectionType.EMAIL))
        }
        appDataAdapter.addAll(itemList)
    }

    // Seems that this value is always unused
    private fun isFirstLocationAvailable(): Boolean = appDetails.locations.first().coordinates != null

    private fun initSchedule() {
        val timeOffsetInHours = appDetails.timeOffsetInHours
        val dailySchedules = appDetails.dailySchedules
        val shopSchedule = ShopSchedule(timeOffsetInHours, dailySchedules)
        // The adapter shows the daily schedules as ShopSchedule returns them, built from the
        // model's time offset.
        scheduleAdapter.addAll(shopSchedule.getDailySchedules())
        // Open around the clock (null counts as not), or open now by the schedule.
        val isShopWorkingNow = (appDetails.isShopAvailableAllTime ?: false) || shopSchedule.isOpenNow(timeOffsetInHours)
        initStatusView(isShopWorkingNow)
    }

    private fun initTermsOfUseButton() {
        // The text is set first, and the subclass hides the button when no terms file is
        // configured, whether the name is null or empty.
        businessTermsTv.text = businessTermsTitle
        val termsOfUseFileName = menuController.appConfigStorage.termsOfUse.fileName
        if (termsOfUseFileName.isNullOrEmpty()) {
            hideBusinessTerms()
        }
    }

    override fun onRequestAppDetailsError(errorId: Int?, errorMessage: String?) {
        Timber.e("onRequestAppDetailsError")
        // On error the content from any earlier load stays on screen, and only a toast reports the
        // failure.
        swipeRefreshView.isRefreshing = false
        showErrorToast(context!!, errorId, errorMessage)
    }

    /**
     * For LOCATION and PHONE, more than one entry opens a chooser dialog of the helper's
     * simplified strings. Otherwise index 0 is passed straight to the handler, so that branch
     * needs at least one entry.
     */
    private fun sectionClickHandler(): (SectionType) -> Unit = { sectionType: SectionType ->
        when (sectionType) {
            SectionType.LOCATION -> {
                val locations = appDetails.locations
                if (locations.size > 1) {
                    showAlertDialog(context!!, aboutUsHelper.getSimpleLocations(), locationClickHandler())
                } else {
                    locationClickHandler()(locations[0].address)
                }
            }
            SectionType.PHONE -> {
                val phones = appDetails.phoneNumbers
                if (phones.size > 1) {
                    showAlertDialog(context!!, aboutUsHelper.getSimplePhones(), phoneNumberClickHandler())
                } else {
                    phoneNumberClickHandler()(phones[0].phoneNumber)
                }
            }
            // Hands the model's email to startSendingEmail together with this fragment.
            SectionType.EMAIL -> startSendingEmail(this, appDetails.email)
            else -> Unit
        }
    }

    /**
     * Passes the chosen address, zoom 17 and this fragment to the helper.
     */
    private fun locationClickHandler(): (String) -> Unit = {
        aboutUsHelper.handleLocationClick(it, DEFAULT_ZOOM_LEVEL, this)
    }

    private fun phoneNumberClickHandler(): (String) -> Unit = {
        aboutUsHelper.handlePhoneNumberClick(it, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(shareLinkEvent: ShareLinkEvent) {
        // Both share handlers mark the app as shared through the presenter before starting the
        // share intent. This one shares the configured app share text.
        presenter.setAppSharedTrue()
        startShareTextIntent(context!!, menuController.appConfigStorage.appSettings.shareConfig.app)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(shareQrCodeEvent: ShareQRCodeEvent) {
        presenter.setAppSharedTrue()
        // Shares the bitmap URI carried by the event.
        startShareImageIntent(context!!, shareQrCodeEvent.sharedBitmapUri)
    }

    companion object {
        val TAG: String = BaseAboutUsFragment::class.java.simpleName
        const val APP_ID_EXTRA = "APP_ID_EXTRA"
        const val ABOUT_BLANK_URL = "about:blank"

        /**
         * Builds the bundle that onViewCreated reads APP_ID_EXTRA from. Passing 0 makes the screen
         * load the host's own app id.
         */
        fun getArgumentsBundle(appId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APP_ID_EXTRA, appId)
            return bundle
        }

        /**
         * Shared by the map camera in onMapReady and the location click handler.
         */
        const val DEFAULT_ZOOM_LEVEL = 17f
    }
}
