/*
 * Forwards app-details requests to the repository with the inherited coroutine context, and
 * records that the app was shared in the marketing popup config.
 */
package com.ralvevex.app13381.fragment.about.aboutus

import com.ralvevex.app13381.component.network.repository.AppConfigRepository
import com.ralvevex.app13381.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(
    private val view: BaseAboutUsContract.View,
    private val appConfigRepository: AppConfigRepository,
    private val marketingPopupConfig: MarketingPopupConfig
) : BaseAboutUsContract.Presenter() {

    override fun requestAppDetails(appId: Int) {
        // Method references pass results straight to the view, with no mapping or filtering here.
        appConfigRepository.getAppDetails(
            appId,
            coroutineContext,
            view::onRequestAppDetailsSuccess,
            view::onRequestAppDetailsError
        )
    }

    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }
}
