/*
 * Hosts the app's main menu screen. onCreate builds the presenter, applies locale and layout
 * direction, sends the user to the splash screen when the app config is invalid, and otherwise
 * builds one of three side-menu styles chosen by the menu config. Each style sets the navigation
 * controller and the drawer state, and later lifecycle callbacks and event-bus handlers work
 * through those two objects. Event-bus subscription runs from onStart to onStop, so chat, login,
 * profile and block-screen events reach this screen only while it is started. Permission results
 * go to the single helper stored by requestPermission.
 */
package com.ralvevex.app13381.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.BlockScreenActivity
import com.ralvevex.app13381.activity.base.BasePresenterActivity
import com.ralvevex.app13381.activity.menu.actionbarcontroller.BaseActionBarController.OnMenuClosedListener
import com.ralvevex.app13381.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app13381.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app13381.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.app13381.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.app13381.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.app13381.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.app13381.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.app13381.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app13381.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.app13381.activity.splash.SplashActivity
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13381.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13381.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13381.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13381.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13381.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13381.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13381.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.settings.menu.MenuType
import com.ralvevex.app13381.push.PushServiceStarter
import com.ralvevex.app13381.service.ChatService
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13381.util.language.changing.LocaleChanger
import com.ralvevex.app13381.util.permission.PermissionHelper
import com.ralvevex.app13381.util.popup.PopupService
import com.ralvevex.app13381.view.dialog.ShareDialogHelper
import com.ralvevex.app13381.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.Locale

class MenuActivity : BasePresenterActivity(), MenuContract.View {

    /**
     * Assigned in initPresenter, the first step after setContentView, so every later step can read
     * it.
     */
    private lateinit var menuPresenter: MenuPresenter
    /**
     * Assigned by whichever init*Menu branch runs in initDrawer. Because it is lateinit, reading
     * it before initDrawer has run throws.
     */
    override lateinit var navigationController: NavigationControllerImpl
    /**
     * Set together with navigationController. The event handlers below use it to refresh the
     * profile header and the chat counter.
     */
    private lateinit var drawerState: BaseNavigationDrawerState
    /**
     * Lazy, so the popup service is built on first use, after the activity exists.
     */
    override val popupService by lazy { PopupService(this, this) }

    /**
     * Holds a helper only from requestPermission until the next permission result arrives, then it
     * is cleared.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * In a right-to-left layout the menu slides in from the right. For example, an RTL
     * configuration returns RIGHT and any other configuration returns LEFT.
     */
    private fun getMenuSlidingGravity(): SlideGravity {
        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        return if (isRtl) SlideGravity.RIGHT else SlideGravity.LEFT
    }

    override fun getPresenter(): BasePresenter = menuPresenter

    override val activity: AppCompatActivity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_menu)

        initPresenter()
        initViewDirection()

        // finish() inside onCreate makes the framework skip onStart and onResume and go to
        // onDestroy. That is why returning here before initDrawer leaves the lateinit navigation
        // fields unread, while onDestroy still finds menuPresenter set.
        if (handleInvalidAppConfig()) return

        setInputHiddenAdjustPan()
        initDrawer()
        // Only a fresh start opens the first navigation item, handles the launching notification
        // intent and checks popup triggers. A recreated activity skips all three.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time")

            // Assumes the configured navigation list is not empty, since index 0 of an empty list
            // throws.
            val navigationItem = menuConfigStorage.navigationItems[0]
            navigationController.getDrawerRunnables(navigationItem.type, navigationItem.itemId, false).run()
            navigationController.handleNotificationIntent(intent)
            popupService.checkAnyTrigger()
        } else {
            Timber.d("onCreate, activity recreated")
        }

        initTask()

        onRegisterDeviceToken()
    }

    private fun handleInvalidAppConfig(): Boolean {
        if (!appConfigStorage.isValid) {
            SplashActivity.start(this)
            finish()
            return true
        }
        return false
    }

    /**
     * The locale is switched only when the presenter allows it, using the language code it
     * returns. The cart is restored here, which pairs with storeCart in onSaveInstanceState.
     */
    private fun initPresenter() {
        val presenter = MenuPresenter(this)
        if (presenter.getCanChangeAppLocale()) {
            LocaleChanger.getInstance().setLocale(this, Locale(presenter.getLanguageCode()))
        }
        presenter.restoreCart()
        menuPresenter = presenter
    }

    /**
     * Runs only on API 26 and above, where the decor view direction is forced from the default
     * locale. For example, language "iw" gives RTL and "en" gives LTR. On older versions the
     * direction is left unchanged.
     */
    private fun initViewDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Arabic and Hebrew are laid out right-to-left
            val isRtl = Locale.getDefault().language.equals("ar", true) ||
                    Locale.getDefault().language.equals("iw", true)
            val layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            window.decorView.layoutDirection = layoutDirection
        }
    }

    /**
     * Every branch assigns both navigationController and drawerState, which later code depends on.
     */
    private fun initDrawer() {
        when (menuConfigStorage.menuConfig.getMenuType()) {
            MenuType.ESSENTIAL -> initEssentialMenu()
            MenuType.SUBSTANCE -> initSubstanceMenu()
            MenuType.VIOLET_DREAMS -> initVioletMenu()
        }
    }

    /**
     * The sliding root nav library injects the menu layout around the content, and the content
     * ignores clicks while the menu is open. The slide side follows the layout direction only when
     * locale changes are allowed; otherwise the library's own gravity applies.
     */
    private fun initEssentialMenu() {
        val slidingRootNav = SlidingRootNavBuilder(this)
                .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
                .withContentClickableWhenMenuOpened(false)
                .apply {
                    if (menuPresenter.getCanChangeAppLocale()) {
                        withGravity(getMenuSlidingGravity())
                    }
                }
                .inject()
        // A factory rather than a controller: the action-bar controller is built only when a
        // toolbar and close listener are supplied to it, and it is tied to the same slidingRootNav
        // instance as the side menu.
        val getActionBarController = { toolbar: Toolbar, onMenuClosedListener: OnMenuClosedListener ->
            SlidingActionBarController(activity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), slidingRootNav,
                    toolbar, menuTemplate, onMenuClosedListener)
        }
        navigationController = NavigationControllerImpl(this, SlidingSideMenu(slidingRootNav), getActionBarController)
        drawerState = BlueberryNavigationDrawerInitializer.init(this,
                findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), slidingRootNav)
    }

    /**
     * Uses a standard drawer side menu. The drawer state is built from the drawer layout, its
     * container and the fragment container.
     */
    private fun initSubstanceMenu() {
        val getActionBarController = { toolbar: Toolbar, onMenuClosedListener: OnMenuClosedListener ->
            DrawerActionBarController(activity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), toolbar, menuTemplate, onMenuClosedListener)
        }
        val drawerLayout = findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout)
        navigationController = NavigationControllerImpl(this, DrawerSideMenu(drawerLayout), getActionBarController)
        drawerState = SubstanceNavigationDrawerInitializer
                .init(this, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout),
                        findViewById<LinearLayout>(R.id.drawerContainer), findViewById<FrameLayout>(R.id.fragmentContainer))
    }

    /**
     * Same drawer side menu and action-bar factory as the substance style. The drawer state here
     * comes from an initializer instance through prepareState.
     */
    private fun initVioletMenu() {
        val getActionBarController = { toolbar: Toolbar, onMenuClosedListener: OnMenuClosedListener ->
            DrawerActionBarController(activity, findViewById(R.id.drawerLayout), toolbar, menuTemplate, onMenuClosedListener)
        }
        val drawerLayout = findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout)
        navigationController = NavigationControllerImpl(this, DrawerSideMenu(drawerLayout), getActionBarController)
        drawerState = VioletNavigationDrawerInitializer(this,
                findViewById(R.id.drawerLayout), findViewById(R.id.drawerContainer)).prepareState()
    }

    /**
     * Delegates to the navigation controller, so it needs initDrawer to have run first.
     */
    override fun initActionBar(toolbar: Toolbar) {
        navigationController.initActionBar(toolbar)
    }

    /**
     * Sets the brand color on this screen's entry in the recent-apps list. The null label and icon
     * leave the activity's own defaults in place.
     */
    private fun initTask() {
        Timber.d("initTask")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val taskDescription = ActivityManager.TaskDescription(null, null, brandColor)
            setTaskDescription(taskDescription)
        }
    }

    /**
     * Notification intents delivered to a running instance go through the same handler that
     * onCreate uses for the launching intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        navigationController.handleNotificationIntent(intent)
    }

    /**
     * Called from every onCreate that gets past the config check, recreation included. The push
     * service is started and a chat connection is attempted.
     */
    override fun onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken")
        PushServiceStarter.create().start(this)
        ChatService.tryConnect(this)
    }

    override fun onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken")
        menuPresenter.requestUnregisterDeviceToken(this)
        ChatService.disconnect(this)
    }

    /**
     * The cart is stored each time state is saved, so initPresenter can restore it on the next
     * creation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        menuPresenter.storeCart()
    }

    /**
     * Registering here and unregistering in onStop keeps the event-bus registration balanced over
     * each start/stop cycle. A chat connection is attempted on every start.
     */
    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        ChatService.tryConnect(this)
        EventBus.getDefault().register(this)
    }

    /**
     * On every resume the screen may show the login dialog and the share dialog, then refreshes
     * the menu state.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        LoginPopupHelper.showLoginDialogIfNecessary(accountManager, loginPopupConfig, this, this)
        attemptShowShareDialog()
        navigationController.updateMenuState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
        Timber.d("onUnauthorizedReceived")
        // Reacts only when no account exists; an unauthorized event with an existing account is
        // ignored.
        if (!accountManager.isAccountExist) {
            ChatService.disconnect(this)
            navigationController.onUnauthorizedReceived()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
        Timber.d("onUpdateMenuAdapterEvent(event = [%s])", event)
        // Refreshes the chat item's badge with the current unread count from unreadMessagesConfig.
        drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadMessagesConfig.getUnreadCounter())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
        Timber.d("onChatReceivedEvent(event = [%s])", event)
        navigationController.onChatMessageReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        Timber.d("onChatOpenedEvent(event = [%s])", event)
        navigationController.onChatRoomOpened(event.conversationId)
    }

    /**
     * This screen is finished first, then the block screen is started in its place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        finish()
        BlockScreenActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedInReceived(event: UserLoggedInEvent) {
        Timber.d("onUserLoggedInReceived(event = [%s])", event)
        drawerState.refreshUserProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [%s])", event)
        drawerState.refreshUserProfile()
        // After a logout, a private app replaces this screen with its private login flow. Other
        // apps only refresh the profile header.
        if (appConfigStorage.isPrivateApp) {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditReceived(event: ProfileEditEvent) {
        Timber.d("onProfileEditReceived(event = [%s])", event)
        drawerState.refreshUserProfile()
    }

    private fun attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog")
        // Shows the share dialog only when the app has not been shared yet and the share session
        // has expired. The dialog uses the app share config from the current app settings.
        if (!marketingPopupConfig.isShared() && marketingPopupConfig.isSessionForShareExpired()) {
            val settings = appConfigStorage.appSettings
            ShareDialogHelper(this, marketingPopupConfig, brandColor, settings.getShareConfig().getApp())
                    .show()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the soft keyboard whenever the screen pauses.
        hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        menuPresenter.onDestroy()
    }

    /**
     * The navigation controller handles back first. Only when it returns false does the default
     * back behavior, which may finish the activity, run.
     */
    override fun onBackPressed() {
        Timber.d("onBackPressed")
        if (!navigationController.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper is cleared after one result, so a result that arrives with no pending request
        // is ignored.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        permissionHelper = null
    }

    override fun requestPermission(permissionHelper: PermissionHelper) {
        this.permissionHelper = permissionHelper
        permissionHelper.attemptRequestPermissions(this)
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, MenuActivity::class.java))
        }

        /**
         * Builds the extras bundle through NavigationControllerImpl, the same class whose
         * handleNotificationIntent reads notification intents on launch and in onNewIntent.
         */
        fun createNotificationExtras(notificationType: Int, extra: String?, secondExtra: String?): Bundle =
                NavigationControllerImpl.createNotificationExtras(notificationType, extra, secondExtra)
    }
}
