/*
 * Robolectric tests of the booking flow, from the side menu's BOOKING entry through categories,
 * services, add-ons, slot and staff choice, confirmation with comment, coupon and payment, and
 * then the user's appointment list. Results are checked against the server's bookings table. Every
 * test must call openBooking first, because it sets the shared lateinit menu that tap, view and
 * pickSlot all read. tap and view look only inside the current content fragment, the first by
 * exact text and the second by id among shown views. tearDown resets the AppRunner configuration
 * and removes the RxJava IO scheduler hook that one test installs.
 */
package com.ralvevex.app13381.booking

import android.Manifest
import android.provider.CalendarContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.AppRunner
import com.ralvevex.app13381.AppRunner.find
import com.ralvevex.app13381.AppRunner.screenWith
import com.ralvevex.app13381.AppRunner.texts
import com.ralvevex.app13381.AppRunner.waitFor
import com.ralvevex.app13381.MainApplication
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.fragment.booking.services.SubstanceBookingAdditionalServicesPanelFragment
import com.ralvevex.app13381.model.settings.NavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13381.adapter.DefaultViewPagerAdapter
import com.ralvevex.app13381.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Jobs 43-45 and 17: booking from the side menu's BOOKING item to the server's bookings, and my appointments. */
@RunWith(RobolectricTestRunner::class)
class BookingJobsTest {

    /**
     * Set only by openBooking; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var menu: MenuActivity

    /**
     * Clearing the IO hook stops job45's TestScheduler from holding back IO work in later tests.
     */
    @After
    fun tearDown() { AppRunner.configure(); RxJavaHooks.setOnIOScheduler(null) }

    private fun openBooking(look: String = "blueberry"): Fragment {
        AppRunner.configure(look, "essential")
        menu = AppRunner.start(MenuActivity::class.java) as MenuActivity
        // Runs the drawer action for BOOKING directly instead of tapping the menu row.
        menu.navigationController.getDrawerRunnables(NavigationItem.MenuType.BOOKING, 3, false).run()
        // Waits for the screen that lists the category, so the caller gets the categories screen.
        return screenWith(menu, "Barista classes")
    }

    private fun tap(text: String) {
        // Matches a TextView whose whole text equals the given text, inside the current content
        // fragment only; waitFor polls until it exists.
        var view: View? = waitFor { AppRunner.contentFragment(menu)?.view?.let { root -> find(root) { it is TextView && it.text.toString() == text } } }
        // Climbs to the nearest ancestor that has a click listener; if none is found, view ends as
        // null and the !! throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        AppRunner.idle()
    }

    /**
     * Only shown views count, so a view that exists but is hidden keeps the wait going.
     */
    private fun view(id: Int): View = waitFor { AppRunner.contentFragment(menu)?.view?.findViewById<View>(id)?.takeIf { it.isShown } }



    /** On the calendar: picks [staff] and the first free slot, then goes on to the confirmation. */
    private fun pickSlot(staff: String?): Fragment {
        // The grid must be filled before a staff tap.
        waitFor { (view(R.id.recycler_calendar) as RecyclerView).takeIf { it.childCount > 0 } }
        if (staff != null) tap(staff)
        // The grid is looked up again after the staff tap so its cells reflect that staff's slots.
        val grid = waitFor { (view(R.id.recycler_calendar) as RecyclerView).takeIf { it.childCount > 0 } }
        val next = AppRunner.contentFragment(menu)!!.requireView().findViewById<View>(R.id.next_button)
        // Taps cells in order and stops at the first one that makes the next button show, that is,
        // the first free slot.
        for (i in 0 until grid.childCount) {
            grid.getChildAt(i).performClick(); AppRunner.idle()
            if (next.isShown) break
        }
        next.performClick()
        // Matching the name suffix accepts the confirmation fragment of any look.
        return waitFor { AppRunner.contentFragment(menu)?.takeIf { it.javaClass.simpleName.endsWith("BookingConfirmFragment") && it.view != null } }
    }

    @Test
    fun job43_browsesCategoriesServicesAndAddOns() {
        val shown = texts(openBooking().requireView())
        // A listed category must show, while one not offered must not.
        assertTrue("Private events" in shown)
        assertFalse("Staff training" in shown)
        tap("Barista classes")
        assertTrue("Cupping session" in texts(screenWith(menu, "Latte art class").requireView()))
        tap("Latte art class")
        tap("Take-home kit")
        AppRunner.tap(view(R.id.next_button))
        val calendar = waitFor { AppRunner.contentFragment(menu)?.takeIf { it.javaClass.simpleName == "BlueberryBookingCalendarFragment" } }
        // The calendar receives exactly the id 101 for the one add-on that was picked.
        assertEquals(arrayListOf(101), calendar.requireArguments().getIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS"))
        waitFor { (view(R.id.recycler_time) as RecyclerView).takeIf { it.childCount > 0 } }
    }

    @Test
    fun job43_picksAnAddOnInTheSubstanceLook() {
        openBooking("substance"); tap("Barista classes"); tap("Latte art class")
        // Gives the decor view of the latest dialog that is still showing, or null.
        val panel = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        var addOn: View? = waitFor { panel()?.let { root -> find(root) { it is TextView && it.text.toString() == "Take-home kit" } } }
        while (!addOn!!.hasOnClickListeners()) addOn = addOn.parent as View
        // Records the duration line's height before the pick, for comparison afterwards.
        val duration = addOn.findViewById<View>(R.id.duration).height
        addOn.performClick()
        // the check mark shows without pushing the row's last line out of the list of fixed height
        var picked: View? = waitFor { panel()?.let { root -> find(root) { it.id == R.id.checked_img && it.isLaidOut } } }
        while (!picked!!.hasOnClickListeners()) picked = picked.parent as View
        // The picked row's duration line must keep its height after the check mark appears.
        assertEquals(duration, picked.findViewById<View>(R.id.duration).height)
        waitFor { panel()?.findViewById<View>(R.id.next_button) }.performClick()
        val calendar = waitFor { AppRunner.contentFragment(menu)?.takeIf { it.javaClass.simpleName == "SubstanceBookingCalendarFragment" } }
        assertEquals(arrayListOf(101), calendar.requireArguments().getIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS"))
    }

    @Test
    fun job43_closesTheSubstanceAddOnPanelWhenTheActivityIsRecreated() {
        openBooking("substance"); tap("Barista classes"); tap("Latte art class")
        // The add-on panel is a BottomSheetDialog that must be showing before the recreation.
        waitFor { ShadowDialog.getShownDialogs().firstOrNull { it is BottomSheetDialog && it.isShowing } }
        menu.recreate(); AppRunner.idle()
        val again = (RuntimeEnvironment.getApplication() as MainApplication).getCurrentActivity()!!
        // the restored panel, which has no listeners, is gone rather than left showing
        assertTrue(again !== menu)
        // No panel fragment may be restored under its tag in the new activity.
        assertEquals(null, again.supportFragmentManager.findFragmentByTag(SubstanceBookingAdditionalServicesPanelFragment.TAG))
        assertFalse(ShadowDialog.getShownDialogs().any { it is BottomSheetDialog && it.isShowing })
    }

    @Test
    fun job44_picksDateTimeAndStaff() {
        openBooking(); tap("Barista classes"); tap("Cupping session")
        val shown = texts(pickSlot("Eli").requireView())
        // The confirmation shows the service with its duration and the chosen staff member.
        assertTrue("Cupping session, 1 h 30 min" in shown)
        assertTrue("Eli" in shown)
    }

    @Test
    fun job45_confirmsABookingWithCommentAndCoupon() {
        // IO work now runs only when io.triggerActions() is called.
        val io = TestScheduler(); RxJavaHooks.setOnIOScheduler { io }
        openBooking(); AppRunner.signIn(menu)
        // Without this permission the calendar write could not happen.
        shadowOf(menu.application).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        tap("Barista classes"); tap("Latte art class")
        AppRunner.tap(view(R.id.next_button))
        pickSlot("Dana")
        (view(R.id.editText_comment) as EditText).setText("By the window")
        val coupon = view(R.id.coupon_view)
        AppRunner.tapShown(coupon.findViewById(R.id.enter_coupon))
        val code = coupon.findViewById<EditText>(R.id.promocode)
        // The code field must take focus when tapped, before the text is typed.
        AppRunner.tapShown(code); assertTrue(code.isFocused); code.setText("CLASS20")
        AppRunner.tap(coupon.findViewById(R.id.confirm_button))
        // Counts the bookings before confirming so the new row can be recognised.
        val before = AppRunner.table("bookings").size
        // Credit card is tapped and then cash, so cash is the last choice made.
        AppRunner.tap(view(R.id.credit_card)); AppRunner.tap(view(R.id.cash))
        AppRunner.tapShown(view(R.id.confirm_button_booking))
        // Waits until the table has grown and takes its last row as the new booking.
        val booking = waitFor { AppRunner.table("bookings").takeIf { it.size > before }?.last() }
        assertEquals("By the window", booking["comment"].asString)
        // The coupon must give a discount of 8.0 on the server.
        assertEquals(8.0, booking["discount"].asDouble, 0.001)
        // The staff id sent must be that of the staff member picked on the calendar.
        assertEquals(1, booking.getAsJsonArray("items")[0].asJsonObject["staff_id"].asInt)
        // Home pops the back stack to the section's first screen, the booking categories.
        screenWith(menu, "Barista classes")
        assertEquals(menu.getString(R.string.BOOKING_CONFIRMED), ShadowToast.getTextOfLatestToast())
        // the calendar event is written even when the background work runs after the screen is gone
        io.triggerActions()
        // The calendar event must be inserted into CalendarContract.Events.
        waitFor { shadowOf(menu.contentResolver).insertStatements.firstOrNull { it.uri == CalendarContract.Events.CONTENT_URI } }
    }

    @Test
    fun job45_paysTheDepositByCardInTheVioletLook() {
        openBooking("violet"); AppRunner.signIn(menu)
        shadowOf(menu.application).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        tap("Barista classes"); tap("Latte art class")
        screenWith(menu, "Take-home kit")
        AppRunner.tap(view(R.id.next_button))
        waitFor { (view(R.id.recycler_date) as RecyclerView).takeIf { it.childCount > 0 } }
        // Takes the first time slot without choosing a staff member.
        AppRunner.tapShown(waitFor { (view(R.id.recycler_time) as RecyclerView).getChildAt(0) })
        AppRunner.tap(view(R.id.next_button))
        waitFor { AppRunner.contentFragment(menu)?.takeIf { it.javaClass.simpleName == "VioletBookingConfirmFragment" && it.view != null } }
        AppRunner.tapShown(view(R.id.credit_card)); AppRunner.tapShown(view(R.id.confirm_button_booking))
        val panel = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it is BottomSheetDialog }?.window?.decorView }
        val deposit = panel.findViewById<View>(R.id.containerDeposit)
        // Choosing the deposit option changes the payment sent.
        AppRunner.tap(deposit)
        // The deposit row shows its label and amount.
        assertEquals(listOf("Deposit", "\$10.00"), texts(deposit))
        val before = AppRunner.table("bookings").size
        AppRunner.tap(panel.findViewById(R.id.btnConfirm))
        val booking = waitFor { AppRunner.table("bookings").takeIf { it.size > before }?.last() }
        // A deposit booking is sent as not fully paid.
        assertFalse(booking.getAsJsonObject("payment_info")["is_full"].asBoolean)
    }

    @Test
    fun job17_listsOpensAndCancelsMyAppointments() {
        openBooking(); AppRunner.signIn(menu)
        // Runs the drawer action for MY_ACCOUNT directly to open the profile pager.
        menu.navigationController.getDrawerRunnables(NavigationItem.MenuType.MY_ACCOUNT, 7, false).run()
        val pager = waitFor { AppRunner.contentFragment(menu)?.view?.findViewById<ViewPager>(R.id.viewpager)?.takeIf { it.adapter != null } }
        val adapter = pager.adapter as DefaultViewPagerAdapter
        // Selects the pager page whose fragment is the appointment list.
        pager.currentItem = (0 until adapter.count).first { adapter.getItem(it) is MyAppointmentListFragment }
        val list = adapter.getItem(pager.currentItem)
        // The list must hold exactly two appointments.
        waitFor { list.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter?.takeIf { it.itemCount == 2 } }
        // The row's click (goAppointmentInfo of its bookingInfoId); the profile's pager has no height here to lay rows out.
        menu.navigationController.goAppointmentInfo(2)
        val info = screenWith(menu, "Fay")
        assertTrue("Room hire, 120 min" in texts(info.requireView()))
        // Declining asks for confirmation in an alert dialog.
        info.requireView().findViewById<View>(R.id.decline_booking_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The booking BK-1002 must end as CANCELED on the server.
        waitFor { AppRunner.table("bookings").first { it["reference_number"].asString == "BK-1002" }.takeIf { it["status"].asString == "CANCELED" } }
    }
}
