/*
 * Shows a splash screen while the presenter loads configuration, then moves on to the menu or the
 * private login screen. onCreate builds the presenter, works out the app id from the launching
 * intent, picks the splash image, and asks the presenter to request permissions and fetch config;
 * a pull-to-refresh repeats that request. The presenter drives the screen back through the
 * SplashContract.View callbacks implemented here. viewShownTime, set in onResume, lets both
 * navigation callbacks keep the splash up for at least one second. EventBus registration spans
 * onStart to onStop, so a block-screen event can replace this screen only while it is started.
 */
package com.ralvevex.app13381.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.ralvevex.app13381.R
import com.ralvevex.app13381.UserLocationService
import com.ralvevex.app13381.activity.BlockScreenActivity
import com.ralvevex.app13381.activity.base.BaseActivity
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13381.model.settings.menu.MenuConfig
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {

    companion object {
        private const val APP_ID_EXTRA = "APP_ID_EXTRA"
        private const val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"
        private const val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"
        /**
         * Minimum time in milliseconds the splash stays visible, counted from the last onResume.
         */
        private const val SPLASH_DURATION_MIN_MS = 1000

        /**
         * Without extras the screen uses the default app id and the bundled splash drawable.
         */
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The app id given here is persisted through the presenter, and the image names are
         * downloaded rather than read from resources.
         */
        fun start(context: Context, appId: Int, splashImageName: String, logoImageName: String) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(APP_ID_EXTRA, appId)
            intent.putExtra(SPLASH_NAME_EXTRA, splashImageName)
            intent.putExtra(LOGO_NAME_EXTRA, logoImageName)
            context.startActivity(intent)
        }
    }

    private lateinit var presenter: SplashContract.Presenter
    /**
     * Stays at 13381 when the launching intent carries no app id.
     */
    private var localAppId = 0
    /**
     * Epoch milliseconds of the last onResume, and zero before the first one.
     */
    private var viewShownTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_splash)
        presenter = SplashPresenter(this)
        // initAppId must run after the presenter exists, because it calls storeAppId. It must also
        // run before attemptRequestAppConfig, which reads localAppId.
        initAppId()
        initSplash()
        presenter.attemptRequestAppConfig(this, localAppId)
        // The activity is its own refresh listener because SplashContract.View extends
        // OnRefreshListener, so a pull lands in onRefresh.
        swipeRefreshLayout?.setOnRefreshListener(this)
    }

    private fun initAppId() {
        // Only an id passed explicitly is stored; the fallback 13381 is used for this session
        // without being persisted.
        if (intent.hasExtra(APP_ID_EXTRA)) {
            localAppId = intent.getIntExtra(APP_ID_EXTRA, 13381)
            presenter.storeAppId(localAppId)
        } else {
            localAppId = 13381
        }
    }

    private fun initSplash() {
        val logoName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashName = intent.getStringExtra(SPLASH_NAME_EXTRA)
        // Precedence: a non-empty splash name wins, otherwise a non-empty logo name is shown in
        // the made-visible logo view, otherwise the bundled splash drawable is set. Null and empty
        // names count as absent.
        if (!splashName.isNullOrEmpty()) {
            imageDownloader.downloadArtyGeekImage(splashImageView, splashName, R.drawable.image_placeholder_transparent)
        } else {
            if (!logoName.isNullOrEmpty()) {
                logoImageView.visible()
                imageDownloader.downloadArtyGeekImage(logoImageView, logoName, R.drawable.image_placeholder_transparent)
            } else {
                splashImageView.setImageResource(R.drawable.splash)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Reset on every resume, so returning from the background restarts the one-second minimum.
        viewShownTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner whenever the screen leaves the foreground.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")
        // The presenter's PermissionHelper uses this result to continue the config request through
        // either its granted or its denied listener.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        presenter.onDestroy()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    /**
     * Any ShowBlockScreenEvent posted while registered closes the splash and opens the block
     * screen instead.
     */
    @Subscribe
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        finish()
        BlockScreenActivity.start(this@SplashActivity)
    }

    override fun showProgress(progressColor: Int) {
        Timber.d("showProgress")
        progressBar.visible()
        progressBar.setColor(progressColor)
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, " + message)
        showToast(this, message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(this, serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        swipeRefreshLayout.isRefreshing = false
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    override fun updateColors(menuConfig: MenuConfig) {
        swipeRefreshLayout.setColorSchemeColors(brandColor)
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")
        // Remaining wait is 1000 minus the time since resume. If config arrives 300 ms after
        // resume, this gives 700 ms of delay; at 1200 ms it gives -200, so navigation happens at
        // once.
        val minShowingTime = SPLASH_DURATION_MIN_MS - (System.currentTimeMillis() - viewShownTime)
        if (minShowingTime > 0) {
            // finish follows the start so the splash does not stay in the back stack behind the
            // next screen.
            Handler().postDelayed({
                MenuActivity.start(this@SplashActivity)
                finish()
            }, minShowingTime)
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")
        // Same minimum-duration rule as startMenuActivity, but the login launch is handed to
        // privateLoginTemplate.
        val minShowingTime = SPLASH_DURATION_MIN_MS - (System.currentTimeMillis() - viewShownTime)
        if (minShowingTime > 0) {
            Handler().postDelayed({
                privateLoginTemplate.startPrivateLoginActivity(this@SplashActivity)
                finish()
            }, minShowingTime)
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    /**
     * The presenter calls it after permissions are granted.
     */
    override fun startUserLocationService() {
        startService(Intent(this, UserLocationService::class.java))
    }
}
