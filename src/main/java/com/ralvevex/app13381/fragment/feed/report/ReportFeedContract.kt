/*
 * Declares the contract between the report-a-feed screen and its presenter, which sends a
 * ReportModel and answers through one of two View callbacks.
 */
package com.ralvevex.app13381.fragment.feed.report

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.feed.ReportModel

interface ReportFeedContract {

    abstract class Presenter : BasePresenter() {

        abstract fun reportFeed(report: ReportModel)
    }

    interface View : OnDrawerOptionEnabled {

        fun onReportFeedSuccess()

        /**
         * Either argument may be null; both are handed unchanged to the error toast.
         */
        fun onReportFeedError(errorId: Int?, errorMsg: String?)
    }
}
