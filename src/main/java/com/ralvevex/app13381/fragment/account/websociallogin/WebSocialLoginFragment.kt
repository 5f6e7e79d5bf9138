/*
 * Runs a social sign-in, either in a WebView for web providers or through a Google sign-in
 * activity, and ends with a stored, logged-in account. For web providers, the provider page
 * finally navigates to a fixed redirect host. The WebView client reads the access and refresh
 * tokens from that URL's fragment, stores them and asks the presenter for the account. For Google,
 * the delegate returns an ID token, which the presenter exchanges for tokens that re-enter the
 * same token path. The view must be created before loadSocialLogin is called, and the listener
 * must be set through newInstance.
 */
package com.ralvevex.app13381.fragment.account.websociallogin

import android.content.Context
import com.ralvevex.app13381.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.util.findParameterByKey
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.inflate
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.util.toast.ToastType
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException

import timber.log.Timber

class WebSocialLoginFragment : BaseFragment(), WebSocialLoginContract.View {

    private lateinit var presenter: WebSocialLoginPresenter

    private lateinit var baseContract: BaseContract

    private lateinit var googlePlusSignInDelegate: GooglePlusSignInDelegate

    private lateinit var onLoginCompletedListener: OnLoginCompletedListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement BaseContract, or this cast throws on attach.
        baseContract = context as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container nothing is inflated and the fragment has no view.
        return container?.inflate(R.layout.fragment_web_social_login)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Built here because it needs baseContract, which onAttach has already set; getPresenter,
        // onTokensReceived and the Google callback all rely on it.
        presenter = WebSocialLoginPresenter(this, baseContract)
        requireView().findViewById<CircularProgressView>(R.id.progressBar).setColor(baseContract.brandColor)
        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only the part before '#' is logged, so the tokens carried in the fragment stay
                // out of the log.
                Timber.d("shouldOverrideUrlLoading, url <${url.substringBefore('#')}>")
                val uri = Uri.parse(url)
                // The redirect target carries the tokens in the URL fragment
                if (uri.host.isNullOrEmpty().not() && uri.host == REDIRECTED_HOST) {
                    Timber.d("shouldOverrideUrlLoading, on login completed")
                    // A URL with no fragment is searched as an empty string.
                    val accessToken = findParameterByKey(uri.fragment ?: "", "access_token")
                    val refreshToken = findParameterByKey(uri.fragment ?: "", "refresh_token")
                    // If either token is missing or empty, the redirect is ignored and login does
                    // not go on.
                    if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                        onTokensReceived(accessToken, refreshToken)
                    }
                }
                // The base implementation returns false, so the WebView still loads the URL
                // itself, including the redirect page.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Timber.d("onPageFinished")
                // Runs after every finished page, so the spinner disappears once the first
                // provider page has loaded.
                requireView().findViewById<CircularProgressView>(R.id.progressBar)?.gone()
            }
        }
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
    }

    fun loadSocialLogin(loginProvider: String) {
        Timber.v("LoginProvider $loginProvider")
        // Posted to the main looper, so the WebView and view lookups run on the UI thread
        // whichever thread calls this.
        UI_HANDLER.post {
            // The match is exact and case-sensitive: any value other than "Google" loads the
            // server's external-login page.
            if (loginProvider != GOOGLE_PROVIDER) {
                requireView().findViewById<WebView>(R.id.webView).loadUrl(socialLoginUrl(loginProvider))
            } else {
                // This is the only place the delegate is set, and onActivityResult requires it, so
                // a Google login must be started before any activity result arrives.
                googlePlusSignInDelegate = GooglePlusSignInDelegate()
                googlePlusSignInDelegate.startSignInActivityForResult(this, this::onGooglePlusSignInSuccess, this::onGooglePlusSignInFailed)
                requireView().findViewById<CircularProgressView>(R.id.progressBar).gone()
            }
        }
    }

    internal fun onGooglePlusSignInSuccess(account: GoogleSignInAccount) {
        Timber.v("onGooglePlusSignInSuccess")
        // A null ID token is dropped with no login and no message.
        account.idToken?.let{
            presenter.externalLogin(it, GOOGLE_PROVIDER)
        }
    }

    internal fun onGooglePlusSignInFailed(exception: ApiException) {
        Timber.v("onGooglePlusSignInFailed $exception")
        requireContext().showToast("Error: $exception", ToastType.ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        googlePlusSignInDelegate.onActivityResult(requestCode, data)
    }

    private fun socialLoginUrl(provider: String) =
        "${Configuration.SERVER_API_URL}account/externalLogin?provider=$provider&redirectUrl=$REDIRECTED_URL" +
        "&appId=${baseContract.appId}"

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
    }

    /**
     * Both flows end here: the tokens are stored first, then the account is fetched.
     */
    override fun onTokensReceived(accessToken: String, refreshToken: String) {
        baseContract.accountManager.storeToken(accessToken, refreshToken)
        presenter.getAccount()
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onLoginSuccess(account: Account) {
        Timber.d("createGetAccountSubscriber, onSuccess")
        // The user is marked as logged in before the listener is told that login is complete.
        LoggedUserSessionHelper.logInUser(baseContract.accountManager, account)
        onLoginCompletedListener.onLoginCompleted()
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        requireContext().showErrorToast(errorId, errorMsg)
    }

    companion object {

        val TAG: String = WebSocialLoginFragment::class.java.simpleName

        /**
         * A single main-looper handler shared by all instances.
         */
        private val UI_HANDLER: Handler = Handler(Looper.getMainLooper())

        /**
         * Passed to the server as the redirect target. Its host must stay equal to
         * REDIRECTED_HOST, or shouldOverrideUrlLoading never sees the tokens.
         */
        private const val REDIRECTED_URL = "http://login-redirect.example/"
        private const val REDIRECTED_HOST = "login-redirect.example"

        private const val GOOGLE_PROVIDER = "Google"

        /**
         * The listener is set only here, so a fragment created any other way has no listener when
         * onLoginSuccess runs.
         */
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
            val fragment = WebSocialLoginFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }
}
