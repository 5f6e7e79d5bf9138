/*
 * Runs the splash startup sequence: it requests storage and location permissions, fetches menu and
 * app config together, validates and stores them, downloads missing brand images, then chooses the
 * next screen. Control moves through callbacks. The PermissionHelper listeners call
 * requestAppConfig on grant or on denial; the combined result flows into handleAppConfigResponse
 * and onAppConfigReceived; attemptImageDownloading re-enters itself after each successful download
 * until nothing is missing, then calls startNextActivity. Repositories and storages are taken from
 * the activity at construction. The two Job fields hold running requests so onDestroy can cancel
 * them.
 */
package com.ralvevex.app13381.activity.splash

import android.Manifest
import android.app.Activity
import com.ralvevex.app13381.model.settings.appbrand.localImagePath
import com.ralvevex.app13381.model.settings.appbrand.localWatermark
import com.ralvevex.app13381.model.settings.appconfig.AppConfig
import com.ralvevex.app13381.model.settings.appconfig.isBrandValid
import com.ralvevex.app13381.model.settings.appconfig.isSettingsValid
import com.ralvevex.app13381.model.settings.menu.MenuConfig
import com.ralvevex.app13381.util.writeResponseBodyToDisk
import com.ralvevex.app13381.util.extension.zip
import com.ralvevex.app13381.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper
import java.io.File
import kotlinx.coroutines.Job
import timber.log.Timber

class SplashPresenter(val activity: SplashActivity) : SplashContract.Presenter() {

    companion object {
        /**
         * Denial does not stop startup. The location service starts only on the granted path, and
         * image downloads later check the storage permission on their own.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    private val view: SplashContract.View = activity
    private val fileRepository = activity.fileRepository
    private val appConfigRepository = activity.appConfigRepository
    private val appConfigStorage = activity.appConfigStorage
    private val menuConfigStorage = activity.menuConfigStorage
    private val appIdStorage = activity.appIdStorage
    private val accountManager = activity.accountManager

    /**
     * Kept so onDestroy can cancel an unfinished download or config request.
     */
    private var imageDownloaderJob: Job? = null
    private var appConfigJob: Job? = null
    private var permissionHelper: PermissionHelper? = null

    override fun storeAppId(appId: Int) {
        appIdStorage.store(appId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        imageDownloaderJob?.let {
            if (!it.isCancelled) it.cancel()
        }
        appConfigJob?.let {
            if (!it.isCancelled) it.cancel()
        }
    }

    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")
        // Each call, including each refresh, replaces the helper, so later permission results
        // reach only the newest listeners.
        permissionHelper = PermissionHelper(REQUIRED_PERMISSIONS,
            object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    view.startUserLocationService()
                    requestAppConfig(appId)
                }
            },
            object : OnPermissionDeniedListener {
                override fun onPermissionDenied() {
                    requestAppConfig(appId)
                }
            })
        permissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // Both requests are combined. Success delivers a Pair of menu config and app config.
        // Failure stops the spinner and shows the server error without navigating, so the user
        // must pull to retry.
        appConfigJob = zip<MenuConfig, AppConfig>(coroutineContext,
                appConfigRepository.getMenuConfig(),
                appConfigRepository.getAppConfig(appId),
            {
                handleAppConfigResponse(it)
            }, { code, err ->
                view.cancelRefreshing()
                view.showErrorMessage(code, err)
            })
    }

    private fun handleAppConfigResponse(response: Pair<MenuConfig, AppConfig>) {
        val menuConfig = response.first
        Timber.d("handleAppConfigResponse $menuConfig!!")
        // A menu with no navigation items rejects the whole response; nothing is stored and the
        // screen waits for a refresh.
        if (menuConfig.navigationItems.isEmpty()) {
            view.cancelRefreshing()
            view.showToastMessage("Menu config is wrong")
            return
        }
        menuConfigStorage.store(menuConfig)
        view.updateColors(menuConfig)
        onAppConfigReceived(response.second)
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null app config means the requested app id has no application, so the splash closes
        // instead of navigating.
        if (appConfig == null) {
            view.showToastMessage("This application doesn't exist")
            view.closeView()
            return
        }

        // The spinner is stopped before validation, so a brand or settings failure leaves the
        // splash waiting for another pull.
        view.cancelRefreshing()
        if (!appConfig.isBrandValid()) {
            view.showToastMessage("The application brand wasn't set up")
            return
        }

        if (!appConfig.isSettingsValid()) {
            view.showToastMessage("The application settings is invalid")
            return
        }

        // Stored before downloading, because attemptImageDownloading reads appBrand back from
        // appConfigStorage.
        appConfigStorage.store(appConfig)
        attemptImageDownloading()
    }

    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        val appBrand = appConfigStorage.appBrand
        val logoImageName = appBrand.imageName
        // The logo is checked first, then the watermark, with one download per pass. If both are
        // missing, the first pass fetches the logo. The next pass finds the logo file and fetches
        // the watermark, and a third pass navigates. This relies on the written file being found
        // at the local path afterwards.
        if (!logoImageName.isNullOrEmpty() && !isLocalImageExist(appBrand.localImagePath(activity))) {
            downloadImage(logoImageName)
            return
        }

        val watermarkImageName = appBrand.watermark
        if (!watermarkImageName.isNullOrEmpty() && !isLocalImageExist(appBrand.localWatermark(activity))) {
            downloadImage(watermarkImageName)
            return
        }

        startNextActivity()
    }

    private fun startNextActivity() {
        // A private app with no stored account goes to login; every other case goes to the menu.
        if (appConfigStorage.isPrivateApp && !accountManager.isAccountExist) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    private fun isLocalImageExist(localPath: String?): Boolean {
        // A null or empty path counts as missing, which triggers a download whenever a name is
        // set.
        return !localPath.isNullOrEmpty() && File(localPath).exists()
    }

    private fun downloadImage(imageName: String) {
        Timber.d("downloadImage <$imageName>")
        // Without storage permission the image is skipped and navigation goes ahead at once.
        if (PermissionHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestImageDownloading(imageName)
        } else {
            startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String) {
        Timber.d("requestImageDownloading")
        // The progress bar uses the colour of the menu config stored earlier in
        // handleAppConfigResponse.
        val color = menuConfigStorage.menuConfig.parsedColor()
        view.showProgress(color)
        imageDownloaderJob = fileRepository.downloadImage(imageName, coroutineContext,
            { responseBody ->
                view.cancelRefreshing()
                writeResponseBodyToDisk(activity, imageName, responseBody)
                attemptImageDownloading()
            }, { code, err ->
                view.cancelRefreshing()
                view.showErrorMessage(code, err)
                startNextActivity()
            })
    }
}
