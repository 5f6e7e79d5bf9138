/*
 * Forwards a report to the feed repository taken from MenuController and routes the result back to
 * the view's success or error callback.
 */
package com.ralvevex.app13381.fragment.feed.report

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.feed.ReportModel

class ReportFeedPresenter(private val view: ReportFeedContract.View,
                          menuController: MenuController) : ReportFeedContract.Presenter() {

    private val feedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        // The presenter's coroutineContext is passed along, and the view's two result methods
        // serve as the callbacks.
        feedRepository.reportFeed(report,
                coroutineContext,
                view::onReportFeedSuccess,
                view::onReportFeedError)
    }
}
