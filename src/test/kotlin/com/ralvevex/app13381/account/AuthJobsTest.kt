/*
 * Robolectric tests that drive the menu activity through its account flows and then check both the
 * app's stored account and the server tables that AppRunner exposes. The flows covered are
 * sign-in, sign-up, password reset, log-out, token renewal, the timed log-in popup, social
 * providers, marketing prompts and the themed sign-in forms. The helpers build on each other in a
 * fixed order: openSignIn uses startMenu and openMenuItem, signIn fills the form that openSignIn
 * returns, and signedIn waits for signIn to finish. Views are found by walking the live hierarchy,
 * and AppRunner.waitFor polls until a lambda gives a non-null value, which is how every
 * asynchronous result is awaited.
 */
package com.ralvevex.app13381.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.ScrollView
import android.widget.ViewFlipper
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13381.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13381.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13381.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app13381.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app13381.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13381.model.eventbus.shop.FinalizePurchaseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import androidx.test.platform.app.InstrumentationRegistry
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.AppRunner
import com.ralvevex.app13381.MainApplication
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.account.MyAccountFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import com.ralvevex.app13381.view.cpb.CircularProgressButton
import org.robolectric.RuntimeEnvironment

/** Jobs 8-13, 21, 22, 62 and the 401 path: signing in, up and out, password reset, log-in prompts. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {

    /**
     * Runs after each test with no arguments; signInScreensOpenInSubstanceAndVioletLooks calls
     * configure(look, look) for its own looks, and this call follows it.
     */
    @After
    fun tearDown() = AppRunner.configure()

    /** Starts the app as a user who has seen the log-in popup already (it would come up 20 s in). */
    private fun startMenu(): AppCompatActivity = AppRunner.start(MenuActivity::class.java).also {
        (it as MenuController).loginPopupConfig.isDialogShown = true
    }

    /** Opens the side menu (Blueberry's sliding one). */
    private fun openMenu(activity: AppCompatActivity) {
        // first() throws NoSuchElementException when the current look has no sliding layout, so
        // openMenu only works in looks that use one.
        val sliding = findAll(activity.window.decorView) { it is SlidingRootNavLayout }.first() as SlidingRootNavLayout
        sliding.openMenu()
        // takeIf turns false into null, so waitFor keeps polling until the menu reports itself
        // open.
        AppRunner.waitFor { sliding.isMenuOpened.takeIf { it } }
    }

    /** Opens the side menu and taps the row titled [title]. */
    private fun openMenuItem(activity: AppCompatActivity, title: String) {
        openMenu(activity)
        val recycler = activity.findViewById<RecyclerView>(R.id.navigation_recycler)
        // Only direct children of the recycler match, so the whole row is clicked even when the
        // title sits deep inside it; firstOrNull keeps the wait going while rows are still being
        // bound.
        AppRunner.waitFor { findAll(recycler) { it.parent == recycler && title in AppRunner.texts(it) }.firstOrNull() }.performClick()
        // Gives queued main-looper work eight fixed passes to run, with no condition checked,
        // before callers inspect the new screen.
        repeat(8) { AppRunner.idle() }
    }

    /**
     * Depth-first pre-order search: a matching view comes before its matching descendants, and
     * children keep layout order. For example, a matching row with a matching TextView inside
     * gives [row, TextView], while a view that is not a ViewGroup gives at most itself.
     */
    private fun findAll(view: View, test: (View) -> Boolean): List<View> =
        (if (test(view)) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it), test) } } ?: emptyList())

    /** The shown child form of the log-in screen (sign-up, sign-in, forgot password). */
    private fun loginForm(menu: AppCompatActivity): Fragment = AppRunner.waitFor {
        (AppRunner.contentFragment(menu) as? MyAccountFragment)?.childFragmentManager?.fragments?.firstOrNull()
            ?.childFragmentManager?.fragments?.firstOrNull { it.isVisible && it.view != null }
    }

    /**
     * requireView throws IllegalStateException while the fragment has no view; the result is typed
     * by the caller's T, so a wrong type only fails where the value is used.
     */
    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    /** The server's state table [name] (the stand-in keeps it in its package-private db). */

    /** Start -> My account (no account: the sign-up form) -> "Sign in" -> the sign-in form. */
    private fun openSignIn(): Pair<AppCompatActivity, Fragment> {
        val menu = startMenu()
        openMenuItem(menu, "My account")
        // With no account the first visible form is sign-up, whose goToSignInBtn swaps in the
        // sign-in form.
        loginForm(menu).find<View>(R.id.goToSignInBtn).performClick()
        // Right after the click loginForm can still return the sign-up form, so the wait holds
        // until a visible form has loginBtn.
        return menu to AppRunner.waitFor { loginForm(menu).takeIf { it.view?.findViewById<View>(R.id.loginBtn) != null } }
    }

    private fun signIn(email: String, password: String): AppCompatActivity {
        val (menu, form) = openSignIn()
        form.find<EditText>(R.id.email_edit).setText(email)
        form.find<EditText>(R.id.password_edit).setText(password)
        // Returns straight after the click without waiting, so wrongPasswordIsRefused can observe
        // a failure that a wait for success would hide.
        form.find<View>(R.id.loginBtn).performClick()
        return menu
    }

    /** Signs in through the app's sign-in form and waits until the form has closed. */
    private fun signedIn(email: String, password: String): AppCompatActivity {
        val menu = signIn(email, password)
        // The wait ends only when both hold: the content is no longer the account screen and the
        // account manager reports a stored account.
        AppRunner.waitFor { AppRunner.contentFragment(menu).takeIf { it !is MyAccountFragment && menu.accountManager.isAccountExist } }
        return menu
    }

    /** A user that the server's own sign-up made (no name, no phone yet). */
    private fun registerOnServer(email: String, password: String) {
        // Posts straight to the server's register endpoint without going through the app, so the
        // user gets no name or phone.
        val call = URL(AppRunner.server.baseUrl + "account/register/test-device").openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.outputStream.use { it.write("email=$email&Password=$password".toByteArray()) }
        // Reading responseCode sends the request; any status other than 200 fails the test before
        // the app signs in.
        assertEquals(200, call.responseCode)
    }

    /**
     * Polls until the tagged fragment exists, its dialog has been created and that dialog is
     * showing, then returns the dialog window's decor view so ids are looked up inside the dialog
     * rather than in the activity.
     */
    private fun dialogView(menu: AppCompatActivity, tag: String): View =
        AppRunner.waitFor { (menu.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView }

    /**
     * The cast makes this valid only for activities that implement MenuController; any other
     * activity throws ClassCastException.
     */
    private val AppCompatActivity.accountManager get() = (this as MenuController).accountManager

    @Test
    fun signInWithEmailAndPassword() {
        val menu = signIn("anna@example.com", "secret1")
        // Leaving MyAccountFragment marks the end of the sign-in.
        AppRunner.waitFor { AppRunner.contentFragment(menu).takeIf { it !is MyAccountFragment } }
        assertEquals("anna@example.com", menu.accountManager.restoreAccount()?.email)
        openMenuItem(menu, "My account")
        AppRunner.waitFor { AppRunner.texts(menu.window.decorView).firstOrNull { "Anna" in it } }
        // A successful sign-in also registers this device on the server, seen as a devices row
        // with user_id 1.
        assertTrue(AppRunner.table("devices").any { it.get("user_id")?.asInt == 1 })
    }

    @Test
    fun wrongPasswordIsRefused() {
        val menu = signIn("anna@example.com", "wrong-password")
        // getTextOfLatestToast is null until a toast has been shown, so waitFor polls until one
        // appears.
        val toast = AppRunner.waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals("The user name or password is incorrect.", toast)
        // A refused sign-in stores no account and leaves the account screen as the content.
        assertFalse(menu.accountManager.isAccountExist)
        assertTrue(AppRunner.contentFragment(menu) is MyAccountFragment)
    }

    @Test
    fun signUpCreatesAnAccount() {
        val menu = startMenu()
        openMenuItem(menu, "My account")
        val form = loginForm(menu)
        form.find<EditText>(R.id.sign_up_email_edit).setText("dora@example.com")
        form.find<EditText>(R.id.sign_up_password_edit).setText("secret4")
        form.find<EditText>(R.id.confirm_password_edit).setText("secret4")
        // With no account the sign-up form is the first one shown, so no form switch is needed
        // here.
        form.find<View>(R.id.sign_up_btn).performClick()
        AppRunner.waitFor { AppRunner.contentFragment(menu).takeIf { it !is MyAccountFragment } }
        assertEquals("dora@example.com", menu.accountManager.restoreAccount()?.email)
        // single() fails if zero or several user rows have this e-mail, so a duplicate sign-up
        // also fails; the password must be stored exactly as typed.
        assertEquals("secret4", AppRunner.table("users").single { it.get("email").asString == "dora@example.com" }.get("password").asString)
    }

    @Test
    fun forgotPasswordSendsTheResetRequest() {
        val (menu, signInForm) = openSignIn()
        signInForm.find<View>(R.id.forgot_password_tv).performClick()
        // Waits for the swap to the reset form, identified by its forgotPasswordButton.
        val form = AppRunner.waitFor { loginForm(menu).takeIf { it.view?.findViewById<View>(R.id.forgotPasswordButton) != null } }
        form.find<EditText>(R.id.emailEdit).setText("ben@example.com")
        form.find<View>(R.id.forgotPasswordButton).performClick()
        assertEquals(menu.getString(R.string.WE_SEND_YOU_NEW_PASSWORD), AppRunner.waitFor { ShadowToast.getTextOfLatestToast() })
        // single() requires exactly one reset row in the table, so a second reset request also
        // fails the test.
        assertEquals("ben@example.com", AppRunner.table("password_resets").single().get("email").asString)
    }

    @Test
    fun theSignInScreenComesBackWhenTheActivityIsRecreated() {
        val (menu, _) = openSignIn()
        // idle lets the recreation run on the main looper before the new instance is read.
        menu.recreate(); AppRunner.idle()
        val again = (RuntimeEnvironment.getApplication() as MainApplication).getCurrentActivity()!!
        // Identity comparison proves that a new activity instance exists, not the old one reused.
        assertTrue(again !== menu)
        // The restored form must show the SIGN_UP string.
        assertTrue(AppRunner.texts(loginForm(again).requireView()).contains(menu.getString(R.string.SIGN_UP)))
    }

    /** Runs [block] while the server's provider list cannot be read by the app. */
    private fun withBrokenLoginTypes(block: () -> Unit) {
        // Appends a "broken" entry to the server's login_types table while holding the server
        // object's monitor.
        val types = AppRunner.server.table("login_types")
        synchronized(AppRunner.server) { types.add("broken") }
        // finally removes the last entry even when block throws, which assumes nothing else
        // appended to the table in the meantime.
        try { block() } finally { synchronized(AppRunner.server) { types.remove(types.size() - 1) } }
    }

    /**
     * Reads the button's progress value, which the tests compare with ERROR_STATE_PROGRESS.
     */
    private fun View.progressOf(id: Int) = findViewById<CircularProgressButton>(id).progress

    @Test
    fun failedLoginTypesLeaveTheSignInButtonAsItWas() = withBrokenLoginTypes {
        val (_, form) = openSignIn()
        // The toast reports the provider-list failure; it must not also put the sign-in button
        // into its error state.
        AppRunner.waitFor { ShadowToast.getLatestToast() }
        assertTrue(form.requireView().progressOf(R.id.loginBtn) != CircularProgressButton.ERROR_STATE_PROGRESS)
    }

    @Test
    fun loginPopupReportsEachFailureOnItsOwnPage() = withBrokenLoginTypes {
        // Started without startMenu, so the popup flag stays unset and the popup can come up.
        val menu = AppRunner.start(MenuActivity::class.java)
        // Advances the main looper clock 21 s, past the 20 s delay after which the log-in popup
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val popup = dialogView(menu, BaseLoginDialogFragment.TAG)
        // the provider list could not be read: that alone is told, the sign-in and sign-up buttons stay as they were
        AppRunner.waitFor { ShadowToast.getLatestToast() }
        // Neither the sign-in button nor the sign-up button may be left in the error state.
        assertTrue(listOf(R.id.login_button, R.id.sign_up_button).none { popup.progressOf(it) == CircularProgressButton.ERROR_STATE_PROGRESS })
        popup.findViewById<View>(R.id.forgot_password_tv).performClick()
        popup.findViewById<EditText>(R.id.forgot_email_edit).setText("nobody@example.com")
        popup.findViewById<View>(R.id.forgot_password_button).performClick()
        // Waits for this exact text, so the earlier provider-list toast does not end the wait.
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast().takeIf { it == "No account has this e-mail." } }
        // Only the button whose own request failed shows the error state.
        assertEquals(CircularProgressButton.ERROR_STATE_PROGRESS, popup.progressOf(R.id.forgot_password_button))
    }

    @Test
    fun logOutTellsTheServerAndClearsTheAccount() {
        val menu = signedIn("ben@example.com", "secret2")
        // Precondition: the server lists a device for user_id 2 before log-out.
        assertTrue(AppRunner.table("devices").any { it.get("user_id")?.asInt == 2 })
        openMenu(menu)
        // Drains the queue of services already started; generateSequence stops at the first null,
        // and count() only consumes the queue, so the later check sees only services started by
        // log-out.
        generateSequence { shadowOf(menu.application).nextStartedService }.count()
        var logOut: View? = findAll(menu.findViewById(R.id.logout_container)) { it is android.widget.TextView && it.isShown && it.text == "Log out" }.single()
        // Climbs from the label to the nearest ancestor that has a click listener, because the
        // label itself may not handle the tap.
        while (!logOut!!.hasOnClickListeners()) logOut = logOut.parent as View
        logOut.performClick()
        // Polls until the account manager no longer reports an account.
        AppRunner.waitFor { menu.accountManager.isAccountExist.not().takeIf { it } }
        assertTrue(AppRunner.table("devices").none { it.get("user_id")?.asInt == 2 })
        assertEquals(View.GONE, menu.findViewById<View>(R.id.logout_container).visibility)
        val services = generateSequence { shadowOf(menu.application).nextStartedService }.toList()
        // Log-out must start a service with the ACTION_DISCONNECT action.
        assertTrue(services.any { it.action == "ACTION_DISCONNECT" })
    }

    @Test
    fun expiredAccessTokenIsRenewedWithTheRefreshToken() {
        val menu = signedIn("anna@example.com", "secret1")
        // Keeps the token from before expiry so the renewed one can be told apart from it.
        val expired = menu.accountManager.restoreAccessToken()
        AppRunner.server.expireAccessTokens()
        // Opening the account screen makes the app call the server, which now refuses the expired
        // token.
        openMenuItem(menu, "My account")
        // Waits until the stored access token differs from the expired one.
        val renewed = AppRunner.waitFor { menu.accountManager.restoreAccessToken()?.takeIf { it != expired } }
        assertTrue(menu.accountManager.isAccountExist)
        // Calls the profile endpoint directly with the renewed bearer token to show that the
        // server accepts it.
        val profile = URL(AppRunner.server.baseUrl + "Client/AppProfile").openConnection() as HttpURLConnection
        profile.setRequestProperty("Authorization", "bearer $renewed")
        assertTrue(profile.inputStream.reader().readText().contains("anna@example.com"))
    }

    @Test
    fun refusedRenewalSendsTheUserToSignIn() {
        val menu = signedIn("anna@example.com", "secret1")
        // Overwrites both stored tokens with values the server refuses, so renewal also fails.
        menu.accountManager.storeToken("expired-access", "revoked-refresh")
        openMenuItem(menu, "My account")
        // A refused renewal must return the content to the account screen with no stored account.
        AppRunner.waitFor { AppRunner.contentFragment(menu) as? MyAccountFragment }
        assertFalse(menu.accountManager.isAccountExist)
        assertTrue(AppRunner.texts(loginForm(menu).requireView()).contains(menu.getString(R.string.SIGN_UP)))
    }

    @Test
    fun loginPopupRegistersAfterTwentySeconds() {
        val menu = AppRunner.start(MenuActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val popup = dialogView(menu, BaseLoginDialogFragment.TAG)
        // the popup shows one form at a time: sign-up first
        assertEquals(listOf(true, false), listOf(R.id.sign_up_button, R.id.login_button).map { popup.findViewById<View>(it).isShown })
        popup.findViewById<View>(R.id.go_to_sign_up_btn).performClick()
        popup.findViewById<EditText>(R.id.sign_up_email_edit).setText("erik@example.com")
        popup.findViewById<EditText>(R.id.sign_up_password_edit).setText("secret5")
        popup.findViewById<EditText>(R.id.confirm_password_edit).setText("secret5")
        popup.findViewById<View>(R.id.sign_up_button).performClick()
        AppRunner.waitFor { menu.accountManager.restoreAccount()?.email?.takeIf { it == "erik@example.com" } }
        assertTrue(AppRunner.table("users").any { it.get("email").asString == "erik@example.com" })
        // Comparing with != true counts a missing fragment, a missing dialog or a hidden dialog as
        // closed.
        AppRunner.waitFor { ((menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) as? DialogFragment)?.dialog?.isShowing != true).takeIf { it } }
    }

    @Test
    fun loginPopupsGoogleRowHandsOverToGoogle() {
        val menu = AppRunner.start(MenuActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val popup = dialogView(menu, BaseLoginDialogFragment.TAG)
        // the user scrolls the form down to its "Sign in" link, then the sign-in form to its provider rows
        val scrollDown = { (popup.findViewById<View>(R.id.dialog_login_view_flipper).parent as ScrollView).run { scrollTo(0, getChildAt(0).height) } }
        scrollDown()
        AppRunner.tap(popup.findViewById(R.id.go_to_sign_in_btn))
        // Waits until the provider list has bound its first row.
        val row = AppRunner.waitFor { popup.findViewById<RecyclerView>(R.id.rv_login_types).getChildAt(0) }
        scrollDown()
        AppRunner.tap(row.findViewById(R.id.socialLoginIv))
        // Tapping the provider switches the content to WebSocialLoginFragment.
        AppRunner.waitFor { AppRunner.contentFragment(menu) as? WebSocialLoginFragment }
        val intent = AppRunner.waitFor { shadowOf(menu).nextStartedActivityForResult }
        // The started activity's class name must contain SignInHubActivity, the sign-in activity
        // of the Google Sign-In library.
        assertTrue(intent.intent.component?.className.orEmpty().contains("SignInHubActivity"))
    }

    @Test
    fun loginPopupSignUpShowsTheShortPasswordError() {
        val menu = AppRunner.start(MenuActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val popup = dialogView(menu, BaseLoginDialogFragment.TAG)
        popup.findViewById<EditText>(R.id.sign_up_email_edit).setText("tom@example.com")
        // A three-character password, which sign-up must reject before anything reaches the
        // server.
        popup.findViewById<EditText>(R.id.sign_up_password_edit).setText("tom")
        popup.findViewById<EditText>(R.id.confirm_password_edit).setText("tom")
        AppRunner.tap(popup.findViewById(R.id.sign_up_button))
        // Waits until the popup shows the WRONG_PASSWORD_VALIDATION text.
        AppRunner.waitFor { AppRunner.texts(popup).takeIf { menu.getString(R.string.WRONG_PASSWORD_VALIDATION) in it } }
        assertTrue(AppRunner.table("users").none { it.get("email").asString == "tom@example.com" })
    }

    @Test
    fun missingPhoneIsAskedForBeforePosting() {
        val menu = signedIn("carla@example.com", "secret3")
        AppRunner.waitFor { menu.findViewById<View>(R.id.newPostButton) }.performClick()
        val post = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewPostFragment }
        post.find<EditText>(R.id.commentText).setText("Hello from Carla")
        post.find<View>(R.id.sendImage).performClick()
        // Sending a post from an account with no phone opens the user-data dialog instead of
        // posting.
        val dialog = AppRunner.waitFor { menu.supportFragmentManager.findFragmentByTag(BaseUserDataInputDialog.TAG) as? DialogFragment }
        dialog.find<EditText>(R.id.user_name_et).setText("Carla")
        dialog.find<EditText>(R.id.user_second_name_et).setText("Diaz")
        dialog.find<EditText>(R.id.user_phone_et).setText("+15550103")
        dialog.find<View>(R.id.update_user_data_button).performClick()
        val flipper = dialog.find<ViewFlipper>(R.id.user_data_fields_view_flipper)
        // The flipper showing its last child marks that the update has finished.
        AppRunner.waitFor { flipper.takeIf { it.displayedChild == it.childCount - 1 } }
        // The server's row for user id 3 must hold the new phone.
        assertEquals("+15550103", AppRunner.table("users").single { it.get("id").asInt == 3 }.get("phone_number").asString)
        // The locally stored account must hold the same phone.
        assertEquals("+15550103", menu.accountManager.restoreAccount()?.phoneNumber)
    }

    @Test
    fun contactInfoDialogSavesTheMissingFields() {
        // The user is made through the server's own sign-up, so the contact fields start empty.
        registerOnServer("fred@example.com", "secret6")
        val menu = signedIn("fred@example.com", "secret6")
        var finalized = false
        // EventBus finds the @Subscribe method by reflection; finalized flips when a
        // FinalizePurchaseEvent is posted.
        val listener = object { @Subscribe fun on(event: FinalizePurchaseEvent) { finalized = true } }
        EventBus.getDefault().register(listener)
        // The dialog is shown directly rather than through a purchase flow.
        PersonalInfoSetterDialogFragment.newInstance().show(menu.supportFragmentManager, PersonalInfoSetterDialogFragment.TAG)
        val dialog = dialogView(menu, PersonalInfoSetterDialogFragment.TAG)
        dialog.findViewById<EditText>(R.id.first_name_edit).setText("Fred")
        dialog.findViewById<EditText>(R.id.last_name_edit).setText("Frost")
        dialog.findViewById<EditText>(R.id.phone_edit).setText("+15550104")
        dialog.findViewById<View>(R.id.done).performClick()
        // Saving must end with FinalizePurchaseEvent posted.
        AppRunner.waitFor { finalized.takeIf { it } }
        EventBus.getDefault().unregister(listener)
        val fred = AppRunner.table("users").single { it.get("email").asString == "fred@example.com" }
        // All three fields must be saved on the server in one go.
        assertEquals(listOf("Fred", "Frost", "+15550104"), listOf("first_name", "last_name", "phone_number").map { fred.get(it).asString })
        assertEquals("+15550104", menu.accountManager.restoreAccount()?.phoneNumber)
    }

    /** Opens the sign-in form, taps the social provider row at [index] and agrees to the prompt. */
    private fun signInWithProvider(index: Int): AppCompatActivity {
        val (menu, form) = openSignIn()
        val recycler = form.find<RecyclerView>(R.id.rv_login_types)
        // Polls until the row at index is bound, then taps its provider icon.
        AppRunner.tap(AppRunner.waitFor { recycler.getChildAt(index) }.findViewById(R.id.socialLoginIv))
        (AppRunner.waitFor { ShadowDialog.getLatestDialog() } as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The caller decides what to wait for after the confirmation.
        return menu
    }

    @Test
    fun googleSignInHandsOverToGoogle() {
        // Index 0 is the provider that hands over to an external activity started for a result.
        val menu = signInWithProvider(0)
        val intent = AppRunner.waitFor { shadowOf(menu).nextStartedActivityForResult }
        assertTrue(intent.intent.component?.className.orEmpty().contains("SignInHubActivity"))
    }

    @Test
    fun webProviderSignsIn() {
        val menu = signInWithProvider(1)
        // the WebView's part: it loads the provider's page and follows the page's redirect
        val web = AppRunner.waitFor { menu.findViewById<WebView?>(R.id.webView)?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        // the web sign-in page fills the screen, so its WebView gets the room under the progress bar
        assertEquals(menu.findViewById<View>(R.id.content_frame).height, (web.parent as View).height)
        // Fetches the page the WebView was told to load straight from the server.
        val page = URL(shadowOf(web).lastLoadedUrl).readText()
        // Takes the first url= value up to a double quote, turns &amp; back into &, and hands that
        // URL to the WebView's client as if the page had redirected there.
        web.webViewClient.shouldOverrideUrlLoading(web, Regex("url=([^\"]+)").find(page)!!.groupValues[1].replace("&amp;", "&"))
        // The client's handling of the redirect must end with the account stored.
        AppRunner.waitFor { menu.accountManager.restoreAccount()?.email?.takeIf { it == "ben@example.com" } }
    }

    @Test
    fun marketingPromptsShowConfiguredPopupRateAndSharePrompts() {
        val menu = startMenu()
        // Opening Shop brings up the configured marketing popup.
        openMenuItem(menu, "Shop")
        val popup = AppRunner.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(AppRunner.texts(popup.window!!.decorView).contains("10% off your first order with the code WELCOME10"))
        popup.dismiss()
        val controller = menu as MenuController
        // Four attempts leave no rate dialog showing.
        repeat(4) { controller.navigationController.attemptShowRateDialog() }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The fifth attempt shows the rate dialog.
        controller.navigationController.attemptShowRateDialog()
        // Accepting the rate dialog must start an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, answerMarketingDialog(menu, R.string.RATE_DIALOG_MESSAGE, R.string.RATE_DIALOG_OK).action)
        assertTrue(controller.marketingPopupConfig.isRated())
        // ten minutes in the app (as onPause counts them): the share prompt comes with the next resume
        controller.marketingPopupConfig.increaseTillShareDuration(Duration.ofMinutes(10).toMillis())
        // Pausing and resuming through the instrumentation runs the activity's real lifecycle
        // callbacks.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(menu); callActivityOnResume(menu) }
        val share = answerMarketingDialog(menu, R.string.SHARE_DIALOG_MESSAGE, R.string.SHARE_DIALOG_OK)
        // The share prompt's intent wraps another intent under EXTRA_INTENT, and the link is in
        // that inner intent's EXTRA_TEXT.
        assertEquals("https://share.example/app", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(controller.marketingPopupConfig.isShared())
    }

    /** Checks the shown marketing dialog's message, taps its button [answer] and gives the activity it started. */
    private fun answerMarketingDialog(menu: AppCompatActivity, message: Int, answer: Int): Intent {
        // Polls for the most recent dialog that is still showing.
        val dialog = AppRunner.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.window!!.decorView
        assertTrue(AppRunner.texts(dialog).contains(menu.getString(message)))
        // Clicks the first TextView whose text equals the answer string.
        findAll(dialog) { (it as? android.widget.TextView)?.text == menu.getString(answer) }.first().performClick()
        // The started intent can be recorded on the application or on the activity, so both are
        // checked on each poll.
        return AppRunner.waitFor { shadowOf(menu.application).nextStartedActivity ?: shadowOf(menu).nextStartedActivity }
    }

    @Test
    fun signInScreensOpenInSubstanceAndVioletLooks() {
        // Each pair maps a look name to the simple class name its sign-up form must have.
        for ((look, expected) in listOf("violet" to "BlueberrySignUpFragment", "substance" to "SubstanceSignUpFragment")) {
            // Reconfigures the app for the next look before a new activity is started.
            AppRunner.configure(look, look)
            val menu = startMenu()
            (menu as MenuController).navigationController.goLoginSignIn()
            val form = loginForm(menu)
            // Checks the concrete sign-up fragment class for this look.
            assertEquals(expected, form.javaClass.simpleName)
            assertTrue(AppRunner.texts(form.requireView()).contains(menu.getString(R.string.SIGN_UP)))
            form.find<View>(R.id.goToSignInBtn).performClick()
            // After the switch, a form with password_edit must become the visible one.
            assertTrue(AppRunner.waitFor { loginForm(menu).takeIf { it.view?.findViewById<View>(R.id.password_edit) != null } }.isVisible)
        }
    }
}
