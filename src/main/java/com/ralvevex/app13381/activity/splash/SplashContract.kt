/*
 * Defines both halves of the splash screen's view–presenter pair. The activity implements View,
 * which doubles as the pull-to-refresh listener, and drives the abstract Presenter. The presenter
 * reports progress, errors, colours and navigation only through View methods.
 */
package com.ralvevex.app13381.activity.splash

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.settings.menu.MenuConfig

interface SplashContract {

    interface View : BaseContract, SwipeRefreshLayout.OnRefreshListener {
        fun showProgress(progressColor: Int)
        fun closeView()
        fun showToastMessage(message: String)
        fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?)
        fun startMenuActivity()
        fun startPrivateLoginActivity()
        fun cancelRefreshing()
        fun updateColors(menuConfig: MenuConfig)
        fun startUserLocationService()
    }

    abstract class Presenter: BasePresenter() {

        /**
         * Requests permissions, then fetches config. It is called on create and again on every
         * refresh.
         */
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        abstract fun storeAppId(appId: Int)
    }
}
