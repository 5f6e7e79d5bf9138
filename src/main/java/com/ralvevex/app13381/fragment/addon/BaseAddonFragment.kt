/*
 * Abstract fragment that loads a page by id and shows its sections in a view pager, with optional
 * sharing of chosen sections by e-mail. onAttach takes the host as MenuController, and
 * onViewCreated then builds the presenter from the argument page id and asks it for the pages.
 * Load results come back through the AddonContract.View callbacks, which switch the flipper child
 * and build the pager. While started, the fragment listens on the default EventBus for section
 * check events, which fill shareList; the share button sends that list with the typed address.
 */
package com.ralvevex.app13381.fragment.addon

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.adapter.PagesViewPagerAdapter
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.fragment.addon.page.PageFragment
import com.ralvevex.app13381.model.addon.AppPageModel
import com.ralvevex.app13381.model.addon.PageEmailModel
import com.ralvevex.app13381.model.addon.PageType
import com.ralvevex.app13381.model.addon.TabsItem
import com.ralvevex.app13381.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.util.validation.EmailValidator
import com.ralvevex.app13381.view.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    /**
     * Set in onAttach, which runs before onViewCreated and initSwipeRefresh use it.
     */
    protected lateinit var menuController: MenuController
    /**
     * Renames the property getter on the JVM so it does not clash with the overridden
     * getPresenter() below.
     */
    @get:JvmName("addonPresenter")
    protected lateinit var presenter: AddonContract.Presenter
    override fun getPresenter() = presenter

    // Ids of the sections selected for sharing by e-mail
    private val shareList: MutableList<Int>
    private lateinit var emailValidator: EmailValidator
    /**
     * Stays -1 until onViewCreated reads it from the arguments.
     */
    private var pageId: Int

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)
    private val tabLayout: TabLayout by view(R.id.tabs)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)
    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
    private val shareEmailEt: EditText by view(R.id.share_email_et)

    abstract val layoutRes: Int
    abstract val defaultImage: Int

    /**
     * Lazy because getString needs an attached fragment, which is not yet the case during
     * construction.
     */
    private val defaultToolbarTitle: String by lazy {
        getString(R.string.LABEL_ADDONS)
    }

    init {
        shareList = mutableListOf()
        pageId = -1
    }

    override fun isDrawerEnabled() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Throws ClassCastException if the host activity does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so section check events reach shareList only while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Throws if the fragment was created without arguments, so use a newInstance factory such
        // as BlueberryAddonFragment's.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)
        // Must be assigned here before onResume calls presenter.getTitle.
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)
        initToolbar()
        initSwipeRefresh()
        sharePageBtn.setOnClickListener {
            if (isCanShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }
        presenter.requestAppPages()
    }

    /**
     * An empty selection shows an info toast and blocks sending; an invalid address blocks sending
     * without a toast from this method.
     */
    private fun isCanShare(): Boolean {
        if (shareList.isEmpty()) {
            showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
            return false
        }
        if (!emailValidator.isValid) {
            return false
        }
        return true
    }

    abstract fun initToolbar()

    private fun initSwipeRefresh() {
        // The spinner uses a single colour, the brand colour.
        val colors = intArrayOf(menuController.brandColor)
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // An empty title falls back to the generic add-ons label.
        var title = presenter.getTitle(pageId)
        if (title.isEmpty()) {
            title = defaultToolbarTitle
        }
        setToolbarTitle(title)
    }

    abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops a running spinner so it does not stay visible after returning.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Flipper child 1 is the no-items view; child 2 is the content.
        viewFlipper.displayedChild = NO_ITEMS_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // Pull-to-refresh is turned off once content loads, so the pager is built once per view.
        refreshLayout.isEnabled = false
        viewFlipper.displayedChild = CONTENT_AVAILABLE_CHILD
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
        // After a successful send the address and selection are reset, and the adapter is notified
        // so its pages are refreshed.
        shareEmailEt.text.clear()
        shareList.clear()
        pagesViewPager.adapter?.notifyDataSetChanged()
        shareEmailEt.hideKeyboard()
    }

    /**
     * Builds a new adapter on each call. For TABS with three tabs this adds three PageFragments,
     * each keyed by its tab item. ONE_PAGE uses only tabs[0] and throws if the list is empty.
     */
    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())
        val adapter = PagesViewPagerAdapter(childFragmentManager)
        if (model.shareByEmail) {
            sharePageContainer.visible()
            sharePageBtn.colorizeBackgroundGradientView(menuController.brandGradient)
        } else {
            sharePageContainer.gone()
        }
        when (model.viewType) {
            PageType.TABS -> {
                model.tabs.forEach { tabsItem: TabsItem ->
                    adapter.addFragment(PageFragment.newInstance(tabsItem.id, model.shareByEmail), tabsItem)
                }
            }
            PageType.ONE_PAGE -> {
                // A single page needs no tabs
                tabLayout.gone()
                adapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
            }
        }
        pagesViewPager.adapter = adapter
        // Also runs for ONE_PAGE, where the tab layout is already hidden.
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    /**
     * shareList does not block duplicates: events (5 checked, 5 checked, 5 unchecked) leave [5],
     * because remove drops only one match.
     */
    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        if (addSectionToShareListEvent.isChecked) {
            shareList.add(addSectionToShareListEvent.sectionId)
        } else {
            shareList.remove(addSectionToShareListEvent.sectionId)
        }
        Timber.v(shareList.toString())
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseAddonFragment::class.java.simpleName
        @JvmStatic
        val PAGE_ID_EXTRA = "PAGE_ID_EXTRA"
        private const val NO_ITEMS_CHILD = 1
        private const val CONTENT_AVAILABLE_CHILD = 2
    }
}
