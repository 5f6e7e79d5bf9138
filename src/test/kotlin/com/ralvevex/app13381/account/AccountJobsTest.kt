/*
 * Robolectric tests for the signed-in user's account screens in the blueberry, substance and
 * violet looks: profile header and tabs, posts, purchases, wishes, profile editing, password
 * change, settings, another user's profile and chat. Each test signs in through startSignedIn,
 * which drives the app's own repository and session helper, then moves between screens with
 * openSection, tab, click and back, polling the view texts and the stub server's tables in db.
 * Since tests delete and edit server rows, setUp keeps a deep copy of db and tearDown writes it
 * back, along with resetting AppRunner's configuration. Helpers such as find, click and
 * waitForText search the live view tree by type or text, and waitForText adds a dump of that tree
 * when the text never appears.
 */
package com.ralvevex.app13381.account

import android.view.View
import android.view.MotionEvent
import android.os.SystemClock
import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13381.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app13381.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13381.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13381.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13381.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app13381.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13381.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13381.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app13381.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13381.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app13381.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13381.model.history.PurchaseAppProduct
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13381.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app13381.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app13381.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app13381.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app13381.view.feed.violet.VioletFeedSocialOptionsView
import org.robolectric.fakes.RoboMenuItem
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.model.history.WishModel
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import com.ralvevex.app13381.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.ralvevex.app13381.AppRunner
import com.ralvevex.app13381.AppRunner.db
import com.ralvevex.app13381.AppRunner.contentFragment
import com.ralvevex.app13381.AppRunner.texts
import com.ralvevex.app13381.AppRunner.waitFor
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app13381.model.settings.NavigationItem.MenuType
import com.yarolegovich.slidingrootnav.SlidingRootNav
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 14-16, 18-20, 23, 24: the signed-in user's account screens. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * Copy of the whole server data taken before each test; tearDown restores from it.
     */
    private lateinit var snapshot: JsonObject

    @Before
    fun setUp() {
        // A deep copy, so later edits to db's nested objects don't change the snapshot.
        snapshot = db.deepCopy()
    }

    /** Puts the server's data back, so the jobs here (deleting, renaming) leave no trace for later tests. */
    @After
    fun tearDown() {
        AppRunner.configure()
        // Writes each saved top-level table back, replacing whatever the test left in it.
        snapshot.entrySet().forEach { (key, value) -> db.add(key, value) }
    }

    /** Starts the app and signs in through the app's repository, as LoginPresenter does. */
    private fun startSignedIn(email: String = "anna@example.com", password: String = "secret1"): MenuActivity {
        val menu = AppRunner.start(MenuActivity::class.java) as MenuActivity
        // The callbacks run in a context built from the main dispatcher and a new Job.
        val context = Dispatchers.Main + Job()
        var signedIn = false
        // Login stores both tokens, then fetches the account and hands it to
        // LoggedUserSessionHelper; either failure callback raises error with the server's message.
        menu.myAccountRepository.login(menu.appId, email, password, context, { tokens ->
            menu.accountManager.storeToken(tokens.accessToken, tokens.refreshToken)
            menu.myAccountRepository.getAccount(context, {
                LoggedUserSessionHelper.logInUser(menu.accountManager, it)
                signedIn = true
            }, { _, msg -> error(msg) })
        }, { _, msg -> error(msg) })
        // Blocks until the account callback has set the flag, so the session exists before the
        // test goes on.
        waitFor { signedIn.takeIf { it } }
        return menu
    }

    /** Opens the side menu and runs the item's row action, then waits for the new screen. */
    private fun openSection(menu: MenuActivity, type: MenuType, itemId: Int): Fragment {
        // The previous fragment is kept so the wait below ends only when a different instance is
        // shown.
        val before = contentFragment(menu)
        val root = menu.window.decorView
        // Only looks that use SlidingRootNav have a sliding menu to open; for the others this does
        // nothing.
        find(root) { it is SlidingRootNav }?.let { (it as SlidingRootNav).openMenu() }
        // the drawer of the Substance and Violet menus doesn't finish its animation here: their rows' screens open at once
        val drawer = find(root) { it is DrawerLayout }
        AppRunner.idle()
        // The third argument is true only when the look has no DrawerLayout.
        menu.navigationController.getDrawerRunnables(type, itemId, drawer == null).run()
        // Compares by identity, so a new fragment of the same class also ends the wait.
        return waitFor { contentFragment(menu)?.takeIf { it !== before } }
    }

    /**
     * Depth-first search that tests the view before its children and returns the first match, or
     * null.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), test) }.firstOrNull()
        else -> null
    }

    /**
     * When waitFor times out with IllegalStateException, the error is raised again with the texts
     * found and a dump of the whole window.
     */
    private fun waitForText(view: View, text: String): List<String> =
        try { waitFor { texts(view).takeIf { text in it } } } catch (e: IllegalStateException) { error("'$text' not in ${texts(view)}\n" + dump(view.rootView)) }

    /**
     * Prints one line per view, indented two spaces per level, e.g. "FrameLayout vis=0 100x40"
     * with an indented "TextView vis=0 80x20 'Hi'" under it; RecyclerViews add their item count.
     */
    private fun dump(v: View, d: String = ""): String = d + v.javaClass.simpleName + " vis=" + v.visibility + " " + v.width + "x" + v.height +
        (if (v is RecyclerView) " items=" + v.adapter?.itemCount else "") + (if (v is TextView) " '" + v.text + "'" else "") + "\n" +
        (if (v is ViewGroup) (0 until v.childCount).joinToString("") { dump(v.getChildAt(it), "$d  ") } else "")

    /**
     * Rows whose field is missing give null, which never equals value, so they are left out.
     */
    private fun rows(table: String, field: String, value: Int) =
        db.getAsJsonArray(table).map { it.asJsonObject }.filter { it.get(field)?.asInt == value }

    /**
     * single throws unless exactly one user has that id.
     */
    private fun user(id: Int) = rows("users", "id", id).single()

    private fun profile(menu: MenuActivity): BaseMyProfileFragment {
        // MY_ACCOUNT with row id 7 opens the profile; the "Posts" tab label shows that the tabs
        // are bound.
        val profile = openSection(menu, MenuType.MY_ACCOUNT, 7) as BaseMyProfileFragment
        waitForText(profile.requireView(), "Posts")
        return profile
    }

    /** Taps the profile tab with [title] and returns the page fragment it shows. */
    private inline fun <reified T : Fragment> tab(profile: BaseMyProfileFragment, title: String): T {
        // Tapping the tab's title switches the pager, and the wait returns the first child
        // fragment of type T that has a view.
        click(profile.requireView().findViewById(R.id.tab_recycler), title)
        return waitFor { profile.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null } }
    }

    /** Clicks the nearest clickable view around the TextView showing [text]. */
    private fun click(root: View, text: String) {
        // runCatching turns a timeout into null, so the checkNotNull below reports the missing
        // text instead.
        var view: View? = runCatching { waitFor { find(root) { it is TextView && it.isShown && it.text.toString() == text } } }.getOrNull()
        // Climbs the parents until one has a click listener, since the label itself is often not
        // the clickable view.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "no clickable '$text' in ${texts(root)}" }.performClick()
        AppRunner.idle()
    }

    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        AppRunner.idle()
    }

    private fun confirmDialog() {
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        // Presses the positive button of the latest AlertDialog, the confirmation used before
        // deletes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.idle()
    }

    private fun <T : Fragment> back(menu: MenuActivity, expected: Class<T>): T {
        menu.onBackPressed()
        // Waits for a fragment of the expected class with a view, then casts it to that class.
        return waitFor { contentFragment(menu)?.takeIf { expected.isInstance(it) && it.view != null } }.let(expected::cast)
    }

    private fun latestToast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun myProfileShowsHeaderCountersAndTabs() {
        val menu = startSignedIn()
        val profile = openSection(menu, MenuType.MY_ACCOUNT, 7) as BlueberryMyProfileFragment
        val anna = user(1)
        val shown = waitForText(profile.requireView(), anna.get("first_name").asString + " Berg")
        assertTrue(anna.getAsJsonObject("account_address").get("address").asString in shown)
        // Counts user 1's rows in each table, in the tab order: posts, purchases, appointments,
        // wishes.
        val counts = listOf(rows("feeds", "owner_id", 1), rows("purchases", "user_id", 1), rows("bookings", "user_id", 1),
            rows("wishes", "user_id", 1)).map { it.size.toString() }
        // Each tab shows its title followed by its count, so the row's texts alternate title and
        // number.
        assertEquals(listOf("Posts", counts[0], "Purchases", counts[1], "Appointments", counts[2], "Wishes", counts[3]),
            texts(profile.requireView().findViewById(R.id.tab_recycler)))
        assertEquals(4, (profile.requireView().findViewById<ViewPager>(R.id.viewpager)).adapter!!.count)
    }

    @Test
    fun aBookingPushOpensMyAppointmentsAndPostsCanStillBePicked() {
        val menu = startSignedIn()
        // The pushed data uses type "5", the booking type the comment on the test's name refers
        // to.
        menu.notificationHandler.post(mapOf("type" to "5", "body" to "Your booking is confirmed"))
        val notification = waitFor { shadowOf(menu.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull() }
        // Delivers the notification's saved content intent as a new intent, as tapping it would.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(menu, shadowOf(notification.contentIntent).savedIntent)
        val profile = waitFor { contentFragment(menu) as? BaseMyProfileFragment }
        waitForText(profile.requireView(), "Posts")
        // Page 2 is the third tab, Appointments, in the order Posts, Purchases, Appointments,
        // Wishes.
        assertEquals(2, profile.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem)
        waitForText(tab<MyFeedListFragment>(profile, "Posts").requireView(), "Sunset from the terrace.")
    }

    @Test
    fun myPostsCanBeLikedSharedEditedAndDeleted() {
        val menu = startSignedIn()
        var posts = tab<MyFeedListFragment>(profile(menu), "Posts")
        waitForText(posts.requireView(), "Sunset from the terrace.")
        click(posts.requireView(), R.id.like_button)
        // The like is checked on the server: a likes row for feed 7 by user 1 must appear.
        waitFor { rows("likes", "feed_id", 7).firstOrNull { it.get("user_id")?.asInt == 1 } }
        click(posts.requireView(), R.id.share_button)
        val share = waitFor { shadowOf(menu).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The shared text is the post's text, a newline, then its link with feed id 7.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .startsWith("Sunset from the terrace.\nhttps://share.example/feed/7"))
        // leftBtn opens the post editor, which replaces the profile in the content frame.
        click(posts.requireView(), R.id.leftBtn)
        waitFor { contentFragment(menu) as? BaseNewPostFragment }
        // The old page fragment went with the replaced profile, so the Posts tab is opened again
        // after going back.
        posts = tab(back(menu, BaseMyProfileFragment::class.java), "Posts")
        waitForText(posts.requireView(), "Sunset from the terrace.")
        // rightBtn asks for confirmation; the dialog's positive button deletes the post on the
        // server.
        click(posts.requireView(), R.id.rightBtn)
        confirmDialog()
        waitFor { rows("feeds", "id", 7).takeIf { it.isEmpty() } }
        // The list changes when the app has the server's answer, just after the server's row is gone.
        waitFor { texts(posts.requireView()).takeIf { "Sunset from the terrace." !in it } }
    }

    @Test
    fun myPurchasesOpenAndDelete() {
        val menu = startSignedIn()
        val list = tab<MyPurchaseListFragment>(profile(menu), "Purchases")
        waitForText(list.requireView(), "Delivered")
        click(list.requireView(), "Delivered")
        val info = waitFor { (contentFragment(menu) as? BaseMyPurchaseInfoFragment)?.view }
        // The order's details screen must show the total $30.00 next to its order id.
        assertTrue("\$30.00" in waitForText(info, "Order ID: 1"))
        val again = tab<MyPurchaseListFragment>(back(menu, BaseMyProfileFragment::class.java), "Purchases")
        waitForText(again.requireView(), "Delivered")
        val adapter = again.requireView().findViewById<RecyclerView>(R.id.recycler).adapter!!
        @Suppress("UNCHECKED_CAST")
        val purchase = (adapter.javaClass.getDeclaredField("purchases").apply { isAccessible = true }.get(adapter) as List<PurchaseModel>)[0]
        // The delete is triggered by posting the event on the default EventBus instead of through
        // a tap.
        EventBus.getDefault().post(PurchaseDeleteEvent(purchase))
        waitFor { rows("purchases", "user_id", 1).takeIf { it.isEmpty() } }
        val tabs = waitFor { (contentFragment(menu) as BaseMyProfileFragment).view?.findViewById<RecyclerView>(R.id.tab_recycler) }
        // windowed(2) looks for "Purchases" followed directly by "0", the tab's updated count.
        waitFor { texts(tabs).windowed(2).firstOrNull { it == listOf("Purchases", "0") } }
    }

    @Test
    fun wishListShowsAndRemovesAWish() {
        val menu = startSignedIn()
        // The wish's product is looked up in the server's products by id 4.
        val product = db.getAsJsonArray("products").map { it.asJsonObject }.single { it.get("id").asInt == 4 }.get("name").asString
        val shown = tab<MyWishListFragment>(profile(menu), "Wishes").requireView()
        waitForText(shown, product)
        // A 20.0 dollar price is shown as "20.0USD".
        assertTrue(texts(shown).toString(), "20.0USD" in texts(shown))
        // the row bound again to a wish with no dollar price keeps no dollar price
        val row = shown.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0) as BaseMyWishListViewHolder
        // Binds the same holder to a wish priced only in currency 2; no USD text may remain from
        // the previous bind.
        row.bind(WishModel(productId = 1, name = "Euro only", prices = listOf(Price(currencyId = 2, value = 5.0))))
        assertTrue(texts(row.itemView).none { "USD" in it })
        // Puts the row back to the real wish before its container is tapped.
        row.bind(WishModel(productId = 4, name = product, prices = listOf(Price(currencyId = 1, value = 20.0))))
        AppRunner.tap(shown.findViewById(R.id.product_container))
        waitFor { contentFragment(menu) as? BaseProductDetailsFragment }
        val wishes = tab<MyWishListFragment>(back(menu, BaseMyProfileFragment::class.java), "Wishes")
        waitForText(wishes.requireView(), product)
        // The swipe uncovers the row's delete button.
        swipeLeft(wishes.requireView().findViewById(R.id.rambler_swipe_layout))
        AppRunner.tap(wishes.requireView().findViewById(R.id.delete_container))
        confirmDialog()
        waitFor { rows("wishes", "user_id", 1).takeIf { it.isEmpty() } }
        waitFor { texts(wishes.requireView()).takeIf { product !in it } }
    }

    /** Drags [row] leftwards from near its right edge, as a finger uncovering its swipe buttons would. */
    private fun swipeLeft(row: View) {
        // The row's position in the window, because the events are sent to the root view in window
        // coordinates.
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        // Down at 90% of the width, moves to 80% and then 10%, up at 10%, all at half height; for
        // a 200 px row at x 0 that is 180, 160, 20, 20.
        listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.8f, MotionEvent.ACTION_MOVE to 0.1f, MotionEvent.ACTION_UP to 0.1f).forEach { (action, x) ->
            row.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + row.width * x, at[1] + row.height / 2f, 0))
        }
        AppRunner.idle()
    }

    /**
     * Opens the edit screen from the profile and waits until the first-name field holds the stored
     * name, so the form is filled before a test types into it.
     */
    private fun editProfile(menu: MenuActivity): BlueberryEditProfileFragment {
        click(profile(menu).requireView(), R.id.edit_profile_button_label)
        val edit = waitFor { contentFragment(menu) as? BlueberryEditProfileFragment }
        val name = user(1).get("first_name").asString
        waitFor { edit.requireView().findViewById<EditText>(R.id.first_name).text.toString().takeIf { it == name } }
        return edit
    }

    @Test
    fun editProfileSavesFieldsAndOpensThePicker() {
        val menu = startSignedIn()
        val edit = editProfile(menu).requireView()
        edit.findViewById<EditText>(R.id.first_name).setText("Annie")
        edit.findViewById<EditText>(R.id.phone_number).setText("+15550199")
        edit.findViewById<EditText>(R.id.address_et).setText("3 Pier Road")
        // The male button is expected to save gender as "MALE".
        click(edit, R.id.male_button)
        // Picks year index 20 so the year field is set too.
        edit.findViewById<Spinner>(R.id.year_spinner).setSelection(20)
        click(edit, R.id.save_account)
        // Waits until the server stores the new first name, then checks the other fields of the
        // same save.
        waitFor { user(1).takeIf { it.get("first_name").asString == "Annie" } }
        val saved = user(1)
        assertEquals("+15550199", saved.get("phone_number").asString)
        assertEquals("3 Pier Road", saved.getAsJsonObject("account_address").get("address").asString)
        assertEquals("MALE", saved.get("gender").asString)
        val profile = waitFor { (contentFragment(menu) as? BaseMyProfileFragment)?.view }
        waitForText(profile, "Annie Berg")
        click(profile, R.id.edit_profile_button_label)
        // Camera permission is granted first so tapping the photo holder starts the picker, which
        // is an activity started for a result.
        shadowOf(menu.application).grantPermissions(Manifest.permission.CAMERA)
        click(waitFor { (contentFragment(menu) as? BlueberryEditProfileFragment)?.view }, R.id.photo_holder)
        assertNotNull(waitFor { shadowOf(menu).nextStartedActivityForResult })
    }

    /**
     * Always sets the new password to newsecret1; confirm defaults to the same value, so passing
     * another one makes the two differ.
     */
    private fun changePassword(menu: MenuActivity, current: String, confirm: String = "newsecret1"): View {
        val edit = editProfile(menu).requireView()
        click(edit, R.id.change_password_check)
        edit.findViewById<EditText>(R.id.current_password).setText(current)
        edit.findViewById<EditText>(R.id.new_password).setText("newsecret1")
        edit.findViewById<EditText>(R.id.confirm_new_password).setText(confirm)
        click(edit, R.id.save_account)
        return edit
    }

    @Test
    fun changePasswordWithTheRightOldPassword() {
        val menu = startSignedIn()
        changePassword(menu, "secret1")
        waitFor { user(1).takeIf { it.get("password").asString == "newsecret1" } }
        assertEquals(menu.getString(R.string.YOUR_PASSWORD_WAS_CHANGED), waitFor { latestToast() })
    }

    @Test
    fun changePasswordWithAWrongOldPasswordIsRefused() {
        val menu = startSignedIn()
        changePassword(menu, "wrong-old")
        // The server's refusal text reaches the user as a toast.
        assertEquals("The current password is incorrect.", waitFor { latestToast() })
        assertEquals("secret1", user(1).get("password").asString)
    }

    @Test
    fun changePasswordWithAMismatchedConfirmationIsRefused() {
        val menu = startSignedIn()
        val edit = changePassword(menu, "secret1", confirm = "newsecret2")
        // Nothing is saved: no toast comes, and the mismatch shows on the confirm field.
        assertNull(runCatching { waitFor(2_000) { latestToast() } }.getOrNull())
        assertEquals("secret1", user(1).get("password").asString)
        val confirm = edit.findViewById<TextInputLayout>(R.id.confirm_new_password_layout)
        assertEquals(menu.getString(R.string.PASSWORDS_DO_NOT_MATCH), confirm.error)
    }

    @Test
    fun settingsSaveCurrencyAndNotifications() {
        val menu = startSignedIn()
        val view = settingsFromMenu(menu, R.id.settings_container).requireView()
        waitFor { view.findViewById<Spinner>(R.id.currency_spinner).adapter }
        // Index 1 of the currency spinner is expected to save currency_id 2.
        view.findViewById<Spinner>(R.id.currency_spinner).setSelection(1)
        // The click toggles notifications off, so show_notifications must become false.
        click(view, R.id.notification_check)
        click(view, R.id.save_account)
        waitFor { user(1).getAsJsonObject("account_settings").takeIf { it.get("currency_id").asInt == 2 } }
        assertFalse(user(1).getAsJsonObject("account_settings").get("show_notifications").asBoolean)
        // The saved currency must also reach the account stored on the device.
        assertEquals(2, menu.accountManager.restoreAccount()!!.accountSettings!!.currencyId)
        assertEquals(menu.getString(R.string.YOUR_SETTINGS_ARE_SAVED), waitFor { latestToast() })
    }

    @Test
    fun settingsOpenForAUserWhoNeverSetAny() {
        // Ben is the user who never saved any settings.
        val menu = startSignedIn("ben@example.com", "secret2")
        val settings = openSection(menu, MenuType.MY_SETTINGS, 10) as MySettingsFragment
        waitFor { settings.requireView().findViewById<Spinner>(R.id.currency_spinner).adapter }
        // With no saved settings the stored account still gets currency id 1.
        assertEquals(1, menu.accountManager.restoreAccount()!!.accountSettings!!.currencyId)
    }

    @Test
    fun anotherUsersProfileOpensTheirChat() {
        val menu = startSignedIn()
        // Waits for the home feed to load at least one item.
        val feed = waitFor { contentFragment(menu)?.view?.findViewById<RecyclerView>(R.id.feed_recycler)?.takeIf { it.adapter!!.itemCount > 0 } }
        (0 until feed.adapter!!.itemCount).firstOrNull { feed.scrollToPosition(it); AppRunner.idle(); "Ben Cole" in texts(feed) }
        click(feed, "Ben Cole")
        val profile = waitFor { (contentFragment(menu) as? BlueberryUserProfileFragment)?.view }
        waitForText(profile, "Ben Cole")
        AppRunner.tap(profile.findViewById(R.id.send_message_button))
        val chat = waitFor { contentFragment(menu) as? BaseChatRoomFragment }
        waitForText(chat.requireView(), "Ben Cole")
    }

    @Test
    fun substanceLookOpensItsAccountScreens() {
        // Both arguments select substance, unlike the one-argument look used in AboutJobsTest.
        AppRunner.configure("substance", "substance")
        val menu = startSignedIn()
        val profile = openSection(menu, MenuType.MY_ACCOUNT, 7) as SubstanceMyProfileFragment
        waitForText(profile.requireView(), user(1).get("first_name").asString + " Berg")
        // A purchase line reused for a product without a discount hides the previous line's discounted price.
        val line = menu.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(FrameLayout(menu), menu)
        line.bindModel(PurchaseAppProduct("Moka pot", price = 34.0, priceWithDiscount = 27.2))
        line.bindModel(PurchaseAppProduct("Milk frother", price = 12.0, priceWithDiscount = 12.0))
        assertEquals(View.GONE, line.itemView.findViewById<View>(R.id.product_price_with_discount).visibility)
        // A RoboMenuItem with the edit id stands in for tapping the toolbar's edit item.
        profile.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_edit))
        val edit = waitFor { (contentFragment(menu) as? SubstanceEditProfileFragment)?.view }
        // Waits until the form is filled from the account before tapping anything.
        waitFor { edit.findViewById<EditText>(R.id.phone_number).text.takeIf { it.isNotEmpty() } }
        click(edit, menu.getString(R.string.CHANGE_PASSWORD))
        waitFor { (contentFragment(menu) as? SubstanceChangePasswordFragment)?.view?.findViewById<View>(R.id.update_account) }
        // Opens user 2's profile directly through the navigation controller; that user is shown as
        // Ben Cole.
        menu.navigationController.goProfile(2)
        val other = waitFor { (contentFragment(menu) as? SubstanceUserProfileFragment)?.view }
        waitForText(other, "Ben Cole")
        AppRunner.tap(other.findViewById(R.id.send_message_button))
        waitForText(waitFor { (contentFragment(menu) as? BaseChatRoomFragment)?.view }, "Ben Cole")
        val settings = settingsFromMenu(menu, R.id.settings_button)
        waitFor { settings.requireView().findViewById<Spinner>(R.id.currency_spinner).adapter }
    }

    @Test
    fun violetLookOpensTheAccountScreens() {
        AppRunner.configure("violet", "violet")
        val menu = startSignedIn()
        val posts = tab<MyFeedListFragment>(profile(menu), "Posts")
        // Waits until the violet social-options view is in the posts page, proving the violet item
        // layout is used.
        waitFor { posts.view?.let { find(it) { v -> v is VioletFeedSocialOptionsView } } }
        // The violet look still shows BlueberryMyProfileFragment.
        assertTrue(contentFragment(menu) is BlueberryMyProfileFragment)
        val settings = settingsFromMenu(menu, R.id.settingsButton)
        waitFor { settings.requireView().findViewById<Spinner>(R.id.currency_spinner).adapter }
    }

    /** Opens the look's side menu (sliding or drawer) and taps "My settings" there ([button] holds it). */
    private fun settingsFromMenu(menu: MenuActivity, button: Int): MySettingsFragment {
        val sliding = find(menu.window.decorView) { it is SlidingRootNav } as? SlidingRootNav
        // A DrawerLayout must exist in every look here, because the cast fails on null.
        val drawer = find(menu.window.decorView) { it is DrawerLayout } as DrawerLayout
        if (sliding != null) sliding.openMenu() else drawer.openDrawer(GravityCompat.START)
        // Only the drawer needs waiting for, because the sliding menu's screens open at once, as
        // noted in openSection.
        if (sliding == null) waitFor { drawer.isDrawerOpen(GravityCompat.START).takeIf { it } }
        // The MY_SETTINGS label inside [button] is clicked through the nearest clickable parent.
        click(menu.findViewById(button), menu.getString(R.string.MY_SETTINGS))
        return waitFor { (contentFragment(menu) as? MySettingsFragment)?.takeIf { it.view != null } }
    }
}
