/*
 * Shows a form with three report options and a progress button, and reports one feed item when the
 * button is pressed. A click checks that an option is chosen and that a token exists. Without a
 * token it routes to sign-in. Otherwise it builds a ReportModel from the feed id argument and the
 * chosen index, starts the button's progress and calls the presenter. The presenter answers
 * through onReportFeedSuccess or onReportFeedError, and both pass their follow-up work through the
 * delayed executor. menuController must be set in onAttach before onViewCreated uses it, and the
 * presenter exists only from onViewCreated on.
 */
package com.ralvevex.app13381.fragment.feed.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.feed.ReportModel
import com.ralvevex.app13381.util.PendingUIExecutor
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.view.cpb.CircularProgressButton

import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    private lateinit var presenter: ReportFeedContract.Presenter
    private lateinit var menuController: MenuController
    /**
     * Looked up in the current view on every read, so it must be read while the view exists, or
     * requireView throws. The array order sets the index sent in the report.
     */
    private val radioButtons
        get() = arrayOf(
            requireView().findViewById<AppCompatRadioButton>(R.id.reportOption1),
            requireView().findViewById<AppCompatRadioButton>(R.id.reportOption2),
            requireView().findViewById<AppCompatRadioButton>(R.id.reportOption3))
    // Delays result handling until the progress button has finished morphing
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        // The host activity is cast to MenuController here, before onViewCreated and the click
        // handler read this field.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
        // A new presenter is built for each view. getPresenter called before this throws, because
        // the field is lateinit.
        presenter = ReportFeedPresenter(this, menuController)
        val reportBtn = requireView().findViewById(R.id.reportButton) as CircularProgressButton
        reportBtn.setIndeterminateProgressMode(true)
        reportBtn.setBackgroundColor(menuController.brandColor)
        reportBtn.setOnClickListener { onReportClicked(it) }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        activity!!.setTitle(R.string.REPORT_POST)
    }

    override fun onDestroyView() {
        // A result that is still waiting for the morph needs the view, so it goes with it.
        afterMorphingExecutor.cancel()
        super.onDestroyView()
    }

    override fun isDrawerEnabled() = false
    override fun getPresenter(): BasePresenter = presenter

    private fun onReportClicked(view: View) {
        Timber.tag(TAG).v("onReportClicked")
        // With no option checked, an info toast is shown and nothing is sent.
        if (!isSomethingChosen()) {
            context!!.showToast(R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
            return
        }
        // Without a stored token no report is sent; the user is sent to sign-in instead.
        if (menuController.accountManager.isTokenExist)
            requestReportFeed()
        else
            menuController.navigationController.goLoginSignIn()
    }

    private fun isSomethingChosen() = radioButtons.any { it.isChecked }

    private fun requestReportFeed() {
        Timber.tag(TAG).v("requestReportFeed")
        // The value is -1 when the fragment was not built through newInstance, and that -1 is then
        // sent in the report.
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        // The check in onReportClicked has already passed, so this is 0, 1 or 2 here.
        val chosenIndex = chosenIndex()
        val report = ReportModel(feedId, chosenIndex)
        // The button is put into progress before the request, and the result handlers take it on
        // from there.
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressStart()
        presenter.reportFeed(report)
    }

    /**
     * The first checked button in array order gives the index, so if reportOption2 is checked the
     * result is 1. With none checked the result is -1.
     */
    private fun chosenIndex() = radioButtons.find { it.isChecked }?.let { radioButtons.indexOf(it) } ?: -1

    override fun onReportFeedSuccess() {
        Timber.tag(TAG).v("onReportFeedSuccess")
        (requireView().findViewById(R.id.reportButton) as CircularProgressButton).setProgressSuccess()
        afterMorphingExecutor.runPending {
            context!!.showToast(R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            // After the toast, the screen leaves by returning to the previous back-stack entry.
            fragmentManager!!.popBackStack()
        }
    }

    override fun onReportFeedError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onReportFeedError")
        // Unlike success, both the error state and the toast wait for the executor.
        afterMorphingExecutor.runPending {
            (requireView().findViewById(R.id.reportButton) as CircularProgressButton).setProgressError()
            context!!.showErrorToast(errorId, errorMsg)
        }
    }

    companion object {
        val TAG: String = ReportFeedFragment::class.java.simpleName
        private const val FEED_ID_EXTRA: String = "FEED_ID_EXTRA"

        /**
         * The feed id is stored under FEED_ID_EXTRA, and requestReportFeed reads it back.
         */
        fun newInstance(feedId: Int) = ReportFeedFragment().apply {
            arguments = Bundle().apply {
                putInt(FEED_ID_EXTRA, feedId)
            }
        }
    }
}
