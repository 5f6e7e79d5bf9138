/*
 * Pairs an about-us view, which must also handle map readiness, app bar offsets and drawer
 * options, with a presenter whose app-details request reports back through the view's success or
 * error callback.
 */
package com.ralvevex.app13381.fragment.about.aboutus

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout

interface BaseAboutUsContract {

    interface View : OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener,
        OnDrawerOptionEnabled {

        /**
         * Takes a nullable model, so implementations must handle a null result.
         */
        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)

        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppDetails(appId: Int)

        abstract fun setAppSharedTrue()
    }
}
