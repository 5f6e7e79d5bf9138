/*
 * Hosts an external payment page in a WebView and watches the URLs it navigates to for outcome
 * markers. onViewCreated styles the toolbar and spinner, installs the WebViewClient, enables
 * JavaScript and loads the URL passed through newInstance. When a navigated URL contains the
 * success marker, onPaymentSuccess pops the back stack and asks the navigation controller for the
 * approved screen, passing on the fromShop flag. Fail and cancel markers are only logged, so the
 * user stays on the page.
 */
package com.ralvevex.app13381.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.gone
import com.github.rahatarmanahmed.cpv.CircularProgressView

import timber.log.Timber

class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity, and the cast in onCreate makes menuController ready
        // before onViewCreated styles the views.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_web_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val progressBar = requireView().findViewById<CircularProgressView>(R.id.progressBar)
        progressBar.setColor(menuController.brandColor)

        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.webViewClient = object : WebViewClient() {
            // The success check runs first, so a URL that holds both success and another marker
            // counts as success. Returning super's result lets the WebView go on loading every
            // URL, including the success one.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <${url}>")
                if (url.contains(SUCCESS)) {
                    Timber.d("shouldOverrideUrlLoading, success")
                    onPaymentSuccess()
                } else if (url.contains(FAIL) || url.contains(CANCEL)) {
                    Timber.d("shouldOverrideUrlLoading, fail or cancel")
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Hides the spinner once a page finishes loading, and later page loads do not show
                // it again.
                requireView().findViewById<CircularProgressView>(R.id.progressBar)?.gone()
            }
        }
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(arguments?.getString(URL_EXTRA))
    }

    private fun onPaymentSuccess() {
        Timber.d("onPaymentSuccess")

        // The top back-stack entry is popped before navigating. The fromShop flag, which is false
        // when there are no arguments, is passed on unchanged.
        fragmentManager!!.popBackStack()

        menuController.navigationController.goWebPaymentApproved(arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.PAYMENT)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Hides the soft keyboard, which typing into the page may have opened, before another
        // screen takes over.
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled() = false

    companion object {
        private const val URL_EXTRA = "URL_EXTRA"
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"
        val TAG: String = WebPaymentFragment::class.java.simpleName

        // URL fragments that mark the outcome of the payment page
        private const val SUCCESS = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success"
        private const val FAIL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail"
        private const val CANCEL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/cancel"

        /**
         * Both the page URL and fromShop travel in the arguments Bundle, which onViewCreated and
         * onPaymentSuccess read back.
         */
        fun newInstance(url: String, fromShop: Boolean): WebPaymentFragment {
            val fragment = WebPaymentFragment()
            val bundle = Bundle()
            bundle.putString(URL_EXTRA, url)
            bundle.putBoolean(EXTRA_FROM_SHOP, fromShop)
            fragment.arguments = bundle
            return fragment
        }
    }
}
