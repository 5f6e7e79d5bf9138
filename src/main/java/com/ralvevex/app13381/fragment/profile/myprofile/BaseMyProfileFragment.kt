/*
 * Drives the user's own profile screen: a horizontal tab strip (RecyclerView) and a non-swipeable
 * ViewPager kept in step, plus an edit menu item. Subclasses supply the menu and must call
 * createViewPagerAdapter and initRecycler before initAdapters and initViewPager, because these
 * fill and read both lateinit adapters. Tabs are built from app settings, and the page index
 * doubles as the tab strip position. Between onStart and onStop, EventBus deletion events lower a
 * tab's counter, and a retry event asks the presenter for the profile again.
 */
package com.ralvevex.app13381.fragment.profile.myprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.adapter.DefaultViewPagerAdapter
import com.ralvevex.app13381.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app13381.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app13381.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13381.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app13381.fragment.profile.BaseProfileFragment
import com.ralvevex.app13381.model.account.AppProfile
import com.ralvevex.app13381.model.eventbus.TryAgainEvent
import com.ralvevex.app13381.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13381.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13381.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13381.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.NonSwipeableViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(),
        BaseMyProfileContract.View {

    private lateinit var presenter: BaseMyProfileContract.Presenter
    override fun getPresenter(): BaseMyProfileContract.Presenter = presenter

    private val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRv: RecyclerView by view(R.id.tab_recycler)
    private lateinit var recyclerAdapter: ProfileTabAdapter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter
    /**
     * -1 means the user has not tapped a tab yet, so initViewPager falls back to focusedTab;
     * otherwise the last tapped page is restored when the view is rebuilt.
     */
    private var lastSelectedItem = -1
    private var focusedTab = DEFAULT_FOCUSED_TAB

    override fun isDrawerEnabled(): Boolean = true

    /**
     * Set to the edit item once the menu is inflated; null before that or if the inflated menu
     * lacks that id.
     */
    protected var menuItem: MenuItem? = null

    abstract fun getMenuId() : Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the subscribers below only receive events while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter from the pager when the view is torn down; initViewPager attaches it
        // again.
        viewPager.adapter = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getBundleData() {
        // When arguments exist but lack the key, getInt returns 0, which equals the default.
        focusedTab = arguments?.getInt(FOCUSED_TAB_EXTRA) ?: DEFAULT_FOCUSED_TAB
    }

    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun requestProfileData() {
        presenter.requestMyProfile()
    }

    override fun updateTitle() {
        // A null or empty configured title falls back to the MY_ACCOUNT string.
        title = presenter.getTitle().takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
    }

    protected fun getLocation(appProfile: AppProfile) : String {
        return appProfile.address?.address.takeIfNotNullNorEmpty() ?: getString(R.string.NO_LOCATION)
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")
        // A tab click switches the page, scrolls the strip to that tab and records it, so a later
        // rebuild restores it.
        recyclerAdapter = ProfileTabAdapter(menuController, appProfile) { position ->
            viewPager.currentItem = position
            tabRv.smoothScrollToPosition(position)
            lastSelectedItem = position
        }
        tabRv.layoutManager = CustomLayoutManager(tabRv.context, LinearLayoutManager.HORIZONTAL, false)
        tabRv.adapter = recyclerAdapter
        // Reapplies the remembered selection to the new adapter and layout manager after the view
        // is recreated.
        recyclerAdapter.lastChosenPosition = lastSelectedItem
        tabRv.layoutManager?.scrollToPosition(lastSelectedItem)
    }

    /**
     * Lets scrolling be switched off; when enabled, it defers to LinearLayoutManager, which
     * scrolls only horizontally as created here.
     */
    inner class CustomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
                                                            LinearLayoutManager(context, orientation, reverseLayout) {

        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            this.isScrollEnabled = flag
        }

        override fun canScrollHorizontally() : Boolean {
            return isScrollEnabled && super.canScrollHorizontally()
        }

        override fun canScrollVertically() : Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    /**
     * Feeds always come first and wishes last, while purchases and appointments depend on
     * settings. Page indices therefore follow insertion order, not the TAB_ constants: with the
     * shop off and booking on, feeds is 0, appointments is 1 and wishes is 2.
     */
    protected fun initAdapters() {
        Timber.d("initAdapters")
        val appSettings = menuController.appConfigStorage.appSettings
        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())
        if (appSettings.isShopAvailable) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }
        if (appSettings.isBookingAvailable) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }
        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    /**
     * Adds a tab and its page in one call, so the strip and the pager grow together in the same
     * order.
     */
    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        // Picks the start page. A remembered tap wins; otherwise focusedTab is used if it exists,
        // else page 0. Example: focusedTab 3 with only feeds and wishes enabled (count 2) gives
        // page 0.
        var fixedCurrentItem = lastSelectedItem
        with(viewPager) {
            adapter = viewPagerAdapter

            animateViewPagerAndRecycler()

            if(fixedCurrentItem == -1) {
                fixedCurrentItem = if(focusedTab < viewPagerAdapter.count) {
                    focusedTab
                } else {
                    0
                }
            }

            setCurrentItem(fixedCurrentItem, true)
            recyclerAdapter.lastChosenPosition = fixedCurrentItem

            return this
        }
    }

    /**
     * The tab strip slides in from the left over 400 ms. The pager slides up over 300 ms after a
     * 100 ms delay, so both finish together at 400 ms.
     */
    private fun animateViewPagerAndRecycler() {
        val slideLeftAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        slideLeftAnimation.duration = TAB_ANIMATION_DURATION_MS
        tabRv.visibility = View.VISIBLE
        tabRv.startAnimation(slideLeftAnimation)

        val slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        slideUpAnimation.duration = VIEW_PAGER_ANIMATION_DURATION_MS
        slideUpAnimation.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS

        viewPager.visibility = View.VISIBLE
        viewPager.startAnimation(slideUpAnimation)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the edit item is handled here; every other item goes to the superclass.
        if(item.itemId == R.id.menu_item_edit) {
            menuController.navigationController.goEditProfile()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on the main thread because it changes the tab adapter; the event's content is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        recyclerAdapter.decreaseCounter(TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        recyclerAdapter.decreaseCounter(TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        recyclerAdapter.decreaseCounter(TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        // Re-runs the same presenter request that requestProfileData makes.
        presenter.requestMyProfile()
    }

    companion object {
        val TAG: String = BaseMyProfileFragment::class.java.simpleName

        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3
        private const val TAB_ANIMATION_DURATION_MS = 400L
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L
        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"
        private const val DEFAULT_FOCUSED_TAB = 0

        /**
         * Builds the arguments that getBundleData reads back. The value is a pager index checked
         * against the page count, not a TAB_ category.
         */
        fun getArgumentsBundle(focusedTab: Int) : Bundle {
            val bundle = Bundle()
            bundle.putInt(FOCUSED_TAB_EXTRA, focusedTab)
            return bundle
        }
    }
}
